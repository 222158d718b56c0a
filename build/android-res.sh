#!/usr/bin/env bash
# Build step run by Maven (generate-sources): makes the Android libraries usable on the JVM and
# compiles the resources with Debian's aapt (v1).
# - target/aars/{main,test}: the AAR dependencies (copied by maven-dependency-plugin).
# - The scwang90 AARs, built on the old support library, are jetified to AndroidX first.
# - Each AAR's classes.jar is unpacked into target/classes (test AARs: target/test-classes).
# - aapt makes R.java for the app and for every library with resources, and the resource
#   package target/app.ap_ that Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
U=$T/aar
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$U" "$T/generated-sources/r"
mkdir -p "$U" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res_args=()
packages=()
for scope in main test; do
  classes=$T/classes
  [ "$scope" = test ] && classes=$T/test-classes
  for aar in "$T/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$U/$name
    mkdir -p "$dir"
    case "$name" in
      refresh-*)
        java -cp "$JETIFIER_CP" build/Jetify.java "$aar" "$U/$name-jetified.aar"
        aar=$U/$name-jetified.aar ;;
    esac
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt v1 does not read <id name="x"/>.
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/app.ap_" \
  --extra-packages "$extra"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.valmeren.box.xxsw
P
