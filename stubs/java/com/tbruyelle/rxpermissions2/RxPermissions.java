// Stand-in for the runtime permission library RxPermissions (com.tbruyelle.rxpermissions2), which
// no registry here serves: the requester bound to a fragment.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Checks and requests runtime permissions for a fragment. The requests go through a headless
 * child fragment, so the answer arrives in its onRequestPermissionsResult.
 */
public class RxPermissions {

    static final String TAG = "RxPermissions.PermissionFragment";
    static final int REQUEST_CODE = 42;

    private final Fragment fragment;

    /**
     * Only a Fragment is accepted here; the library also takes a FragmentActivity.
     */
    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Emits one {@link Permission} for all the permissions and completes: at once when all are
     * granted, else when the user has answered the prompt for the missing ones. Subscribe on the
     * main thread.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(ObservableEmitter<Permission> emitter) {
                Context context = fragment.requireContext();
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onNext(new Permission(TextUtils.join(", ", permissions), true, false));
                    emitter.onComplete();
                    return;
                }
                permissionFragment().enqueue(new Pending(permissions, missing.toArray(new String[0]), emitter));
            }
        });
    }

    /** The headless fragment under the given fragment, added when not there yet. */
    private PermissionFragment permissionFragment() {
        FragmentManager manager = fragment.getChildFragmentManager();
        PermissionFragment found = (PermissionFragment) manager.findFragmentByTag(TAG);
        if (found == null) {
            found = new PermissionFragment();
            manager.beginTransaction().add(found, TAG).commitNow();
        }
        return found;
    }

    /** One request waiting for the user's answer. */
    static final class Pending {
        final String[] permissions;
        final String[] missing;
        final ObservableEmitter<Permission> emitter;

        Pending(String[] permissions, String[] missing, ObservableEmitter<Permission> emitter) {
            this.permissions = permissions;
            this.missing = missing;
            this.emitter = emitter;
        }
    }

    /**
     * Headless fragment that asks the system for permissions, one request at a time, and emits
     * each answer to the request that asked.
     */
    public static class PermissionFragment extends Fragment {

        private final ArrayDeque<Pending> queue = new ArrayDeque<>();
        private boolean asking;

        public PermissionFragment() {
        }

        void enqueue(Pending pending) {
            queue.add(pending);
            if (!asking) {
                askNext();
            }
        }

        @SuppressWarnings("deprecation")
        private void askNext() {
            Pending next = queue.peek();
            asking = next != null;
            if (next != null) {
                requestPermissions(next.missing, REQUEST_CODE);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Pending pending = queue.poll();
            asking = false;
            if (pending != null && !pending.emitter.isDisposed()) {
                pending.emitter.onNext(result(pending, permissions, grantResults));
                pending.emitter.onComplete();
            }
            if (!queue.isEmpty()) {
                askNext();
            }
        }

        /** Combines the answer with the current state; an empty answer counts as refused. */
        private Permission result(Pending pending, String[] answered, int[] grantResults) {
            boolean all = true;
            boolean askAgain = false;
            for (String permission : pending.permissions) {
                boolean granted = ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
                for (int i = 0; i < answered.length && i < grantResults.length; i++) {
                    if (permission.equals(answered[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                    }
                }
                if (!granted) {
                    all = false;
                    askAgain |= shouldShowRequestPermissionRationale(permission);
                }
            }
            return new Permission(TextUtils.join(", ", pending.permissions), all, askAgain);
        }
    }
}
