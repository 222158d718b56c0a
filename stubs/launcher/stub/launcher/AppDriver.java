/*
 * Host side of the start command and of the tests, under Robolectric: what the device and its user
 * do around the app. It is not part of the app. It starts the backend stand-in, points the app at
 * it (system property box.api.host and the stand-in's RSA public key), launches BootActivity,
 * follows the activities and dialogs that the app shows, runs the main looper and the clock as the
 * device would, and performs a user's steps: tap, type, clear, swipe, back, permission answers, the
 * document picker and the crop screen, wait, and the backend going offline and online.
 */
package stub.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.net.crypto.RsaUtil;

import lib.util.ClickUtils;

import com.valmeren.box.dnsw.frame.BootActivity;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

public class AppDriver {
    private static BackendServer backend;
    /** Tasks handed to RxJava's io scheduler (the network calls) that have not finished yet. */
    private static final AtomicInteger rxPending = new AtomicInteger();

    /** The app's activities, the top one last. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** A screen outside the app that the app opened (settings, browser, picker, crop), until back. */
    public Intent outside;
    /** True once the app ended its process (System.exit). */
    public boolean exited;
    private Toast lastToast;
    private Bitmap frame;
    private ShadowActivity.PermissionsRequest answered;

    /** The backend stand-in of this JVM, started once, with the app pointed at it. */
    public static BackendServer backend() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(0, new File("stubs/data"));
            System.setProperty("box.api.host", backend.baseUrl());
            // The io scheduler runs on threads whose tasks are counted; a task that the app
            // disposes still passes through them, so the count never stays up. What the tasks post
            // to the main thread is left to the looper.
            ExecutorService threads = Executors.newCachedThreadPool();
            Scheduler io = Schedulers.from(task -> {
                rxPending.incrementAndGet();
                threads.execute(() -> {
                    try {
                        task.run();
                    } finally {
                        rxPending.decrementAndGet();
                    }
                });
            });
            RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        }
        RsaUtil.publicKey = RsaUtil.loadPublicKey(backend.publicKeyBase64());
        return backend;
    }

    /**
     * Presets the "boxdnsw" preferences as a device that ran the app before would hold them
     * ("key=value,...": true/false are stored as booleans), then launches BootActivity.
     */
    public static AppDriver launch(String prefs) throws Exception {
        // Each run starts with the backend answering.
        backend().setAnswering(true);
        ShadowToast.reset();
        // A launch is a new process on a device: the click window starts empty (Robolectric's
        // clock starts again with each test, while the app's statics stay in this JVM).
        Field lastClick = ClickUtils.class.getDeclaredField("lastViewId");
        lastClick.setAccessible(true);
        lastClick.setInt(null, View.NO_ID);
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("boxdnsw", Context.MODE_PRIVATE).edit();
        for (String pair : prefs.split(",")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (value.equals("true") || value.equals("false")) {
                editor.putBoolean(key, Boolean.parseBoolean(value));
            } else {
                editor.putString(key, value);
            }
        }
        editor.commit();
        AppDriver driver = new AppDriver();
        driver.stack.add(Robolectric.buildActivity(BootActivity.class).setup());
        driver.settle(1000);
        return driver;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper until the network is quiet, then lets clockMs pass as on a device. */
    public void settle(long clockMs) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        drain(looper);
        for (long passed = 0; passed < clockMs; passed += 100) {
            looper.idleFor(Duration.ofMillis(100));
            drain(looper);
            follow();
            drawFrame();
        }
        drain(looper);
        follow();
    }

    /** Draws the top window as the device's screen would, which moves scrolls and animations on. */
    private void drawFrame() {
        View root = window();
        if (root == null || root.getWidth() == 0) {
            return;
        }
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
            frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        root.draw(new Canvas(frame));
    }

    private void drain(ShadowLooper looper) {
        for (int i = 0; i < 2000; i++) {
            looper.idle();
            if (rxPending.get() == 0 && looper.isIdle()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Hosts the activities that the app started and drops the ones that finished. */
    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                continue;
            }
            dropFinished();
            Activity top = top();
            if (next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                outside = next;
                if (top != null) {
                    stack.get(stack.size() - 1).pause().stop();
                }
                continue;
            }
            if (top != null) {
                stack.get(stack.size() - 1).pause().stop();
            }
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                stack.add(Robolectric.buildActivity(type, next).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        if (dropFinished() && top() != null && outside == null) {
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    private boolean dropFinished() {
        boolean dropped = false;
        while (!stack.isEmpty() && top().isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            dropped = true;
        }
        return dropped;
    }

    /** The dialog on top of the top activity, if one is showing. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == top()) {
                return dialog;
            }
        }
        return null;
    }

    /** The root view of the top window: a showing dialog, else the top activity. */
    public View window() {
        Dialog dialog = dialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        Activity top = top();
        return top == null ? null : top.getWindow().getDecorView();
    }

    /** Performs one step of the start command's language and settles. */
    public void step(String step) throws Exception {
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        switch (verb) {
            case "tap":
                tap(arg);
                break;
            case "type":
                type(arg);
                break;
            case "clear":
                field().getText().clear();
                break;
            case "swipe":
                swipe(arg);
                break;
            case "offline":
            case "online":
                backend.setAnswering(verb.equals("online"));
                return;
            case "back":
                back();
                break;
            case "allow":
                if (outside != null && Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(outside.getAction())) {
                    // On the app's settings page: the user switches the permission on and comes back.
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                            shadowOf(top()).getLastRequestedPermission().requestedPermissions);
                    back();
                } else {
                    answerPermission(true, true);
                }
                break;
            case "deny":
                answerPermission(false, true);
                break;
            case "deny-forever":
                answerPermission(false, false);
                break;
            case "pick":
                answerPicker(new File(arg));
                break;
            case "crop":
                answerCrop(new File(arg));
                break;
            case "wait":
                // The time passes for the wall clock too, which the app reads as well.
                long ms = arg.isEmpty() ? 1000 : Long.parseLong(arg);
                long end = System.currentTimeMillis() + ms;
                settle(ms);
                Thread.sleep(Math.max(0, end - System.currentTimeMillis()));
                return;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        settle(1000);
    }

    /** Taps the view with this id name or visible text in the top window. */
    public void tap(String target) {
        View root = window();
        View view = null;
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(target, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id != 0 && root != null) {
            view = root.findViewById(id);
        }
        if (view == null) {
            view = findText(root, target, true);
        }
        if (view == null) {
            view = findText(root, target, false);
        }
        if (view == null) {
            throw new IllegalStateException("nothing to tap: " + target);
        }
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().contains(target)) {
                    span.onClick(view);
                    return;
                }
            }
        }
        View clicked = view;
        while (clicked != null && !clicked.isClickable()) {
            ViewParent parent = clicked.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(clicked);
                list.performItemClick(clicked, position, list.getItemIdAtPosition(position));
                return;
            }
            clicked = parent instanceof View ? (View) parent : null;
        }
        (clicked == null ? view : clicked).performClick();
    }

    /** The shown view whose text is (exact) or holds the target, top-most first. */
    private static View findText(View view, String target, boolean exact) {
        return findShown(view, v -> v instanceof TextView && (exact
                ? ((TextView) v).getText().toString().trim().equals(target)
                : ((TextView) v).getText().toString().contains(target)));
    }

    /** The top-most shown view that matches. */
    private static View findShown(View view, Predicate<View> match) {
        if (view == null || !shown(view)) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        List<View> children = visibleChildren(view);
        for (int i = children.size() - 1; i >= 0; i--) {
            View found = findShown(children.get(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE && (view.getParent() == null
                || !(view.getParent() instanceof View) || view.getWidth() == 0 || view.getGlobalVisibleRect(new Rect()));
    }

    /** A group's children from the top-most one that covers it opaquely (a page added on top). */
    private static List<View> visibleChildren(View view) {
        List<View> children = new ArrayList<>();
        if (!(view instanceof ViewGroup)) {
            return children;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child.getBackground() != null && child.isClickable()
                    && child.getWidth() >= group.getWidth() && child.getHeight() >= group.getHeight()) {
                children.clear();
            }
            children.add(child);
        }
        return children;
    }

    /** Types text at the cursor of the focused field of the top window. */
    public void type(String text) {
        EditText field = field();
        int start = Math.max(0, Math.min(field.getSelectionStart(), field.getSelectionEnd()));
        int end = Math.max(0, Math.max(field.getSelectionStart(), field.getSelectionEnd()));
        field.getText().replace(start, end, text);
    }

    /** The focused field of the top window, else its first field. */
    private EditText field() {
        View root = window();
        View focused = root == null ? null : root.findFocus();
        EditText field = focused instanceof EditText ? (EditText) focused : firstField(root);
        if (field == null) {
            throw new IllegalStateException("no field to type into");
        }
        return field;
    }

    /** Finger drags on the shown list (up or down, to its end and past it) or the tab pager. */
    public void swipe(String direction) {
        boolean vertical = direction.equals("up") || direction.equals("down");
        int sign = direction.equals("up") || direction.equals("left") ? -1 : 1;
        if (!vertical && !direction.equals("left") && !direction.equals("right")) {
            throw new IllegalArgumentException("unknown step: swipe:" + direction);
        }
        View root = window();
        View target = findShown(root, (vertical ? RecyclerView.class : ViewPager.class)::isInstance);
        if (target == null) {
            throw new IllegalStateException("nothing to swipe " + direction);
        }
        for (int i = 0; i < 50 && vertical && target.canScrollVertically(-sign); i++) {
            drag(root, target, vertical, sign);
        }
        drag(root, target, vertical, sign);
    }

    /** One drag over 60% of the target, in window coordinates, as touch events of 10 ms steps. */
    private static void drag(View root, View target, boolean vertical, int sign) {
        Rect area = new Rect();
        target.getGlobalVisibleRect(area);
        int[] origin = new int[2];
        root.getLocationOnScreen(origin);
        float x = area.exactCenterX() - origin[0];
        float y = area.exactCenterY() - origin[1];
        float span = (vertical ? area.height() : area.width()) * 0.6f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 21; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 21 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float moved = sign * span * (Math.min(i, 20) / 20f - 0.5f);
            MotionEvent event = MotionEvent.obtain(down, down + 10L * i, action,
                    vertical ? x : x + moved, vertical ? y + moved : y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private EditText firstField(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstField(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Back: a showing dialog gets it, else an outside screen closes, else the top activity. */
    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
            return;
        }
        if (outside != null) {
            Intent closed = outside;
            outside = null;
            Activity top = top();
            if (top != null) {
                shadowOf(top).receiveResult(closed, Activity.RESULT_CANCELED, null);
                stack.get(stack.size() - 1).restart().resume();
            }
            return;
        }
        // The process end of the double back (System.exit) ends the app, not the host JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            top().onBackPressed();
        } catch (SecurityException e) {
            exited = true;
            stack.clear();
        } finally {
            System.setSecurityManager(null);
        }
    }

    /**
     * Answers the system's permission prompt: allowed, or denied where the system would still ask
     * (askAgain) or denied for good.
     */
    public void answerPermission(boolean allow, boolean askAgain) {
        Activity top = top();
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request == null || request == answered) {
            throw new IllegalStateException("no permission prompt");
        }
        answered = request;
        String[] permissions = request.requestedPermissions;
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            shadowOf(top.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[i], !allow && askAgain);
        }
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
        }
        // The prompt's answer goes the system's way, as the result of its request intent.
        Intent asked = shadowOf(top).getNextStartedActivityForResult().intent;
        shadowOf(top).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** Answers the document picker with this image file. */
    public void answerPicker(File image) {
        Intent request = outside;
        outside = null;
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        stack.get(stack.size() - 1).restart().resume();
    }

    /** Answers the crop screen: writes this image where the request asked, and returns OK. */
    public void answerCrop(File image) throws Exception {
        Intent request = outside;
        outside = null;
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(image.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, new Intent());
        stack.get(stack.size() - 1).restart().resume();
    }

    /** What the screen shows: the top window's visible texts, a new toast, an outside screen. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        if (exited || top() == null) {
            out.append("[app closed]\n");
        } else {
            Dialog dialog = dialog();
            out.append("[").append(top().getClass().getSimpleName())
                    .append(dialog == null ? "" : " + " + dialog.getClass().getSimpleName()).append("]\n");
            texts(window(), out);
        }
        ShadowActivity.PermissionsRequest request = top() == null ? null : shadowOf(top()).getLastRequestedPermission();
        if (request != null && request != answered) {
            out.append("[permission prompt] ").append(String.join(", ", request.requestedPermissions)).append("\n");
        }
        if (outside != null) {
            out.append("[outside the app] ").append(outside.getAction())
                    .append(outside.getData() == null ? "" : " " + outside.getData()).append("\n");
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            out.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append("\n");
        }
        return out.toString();
    }

    private void texts(View view, StringBuilder out) {
        if (view == null || !shown(view)) {
            return;
        }
        if (view instanceof WebView) {
            out.append("  [web] ").append(shadowOf((WebView) view).getLastLoadedUrl()).append("\n");
        } else if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.append("  ").append(view instanceof EditText ? "[edit] " : "")
                        .append(text.replace("\n", " / ")).append("\n");
            }
        } else {
            for (View child : visibleChildren(view)) {
                texts(child, out);
            }
        }
    }

    /** Draws the top activity and its dialog into a PNG (needs Robolectric's native graphics). */
    public void savePng(File file) throws Exception {
        Activity top = top();
        if (top == null) {
            return;
        }
        View screen = top.getWindow().getDecorView();
        if (screen.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View box = dialog.getWindow().getDecorView();
            canvas.drawColor(0x80000000);
            int top2 = (dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                    ? screen.getHeight() - box.getHeight() : (screen.getHeight() - box.getHeight()) / 2;
            canvas.translate((screen.getWidth() - box.getWidth()) / 2f, top2);
            box.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
