#!/usr/bin/env bash
# The start command: runs the app under Robolectric with the backend stand-in (stubs/launcher).
# Usage: bash build/start.sh [--prefs key=value,...] [STEP ...]
# Steps: tap:TEXT_OR_ID  type:TEXT  clear  swipe:up|down|left|right  back  allow  deny  deny-forever
#        pick:IMAGE  crop:IMAGE  wait[:MS]  offline  online
set -euo pipefail
cd "$(dirname "$0")/.."
prefs=""
if [ "${1:-}" = "--prefs" ]; then
  prefs=$2
  shift 2
fi
steps=$(IFS='|'; echo "$*")
exec mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
  -Dprefs="$prefs" -Dsteps="$steps"
