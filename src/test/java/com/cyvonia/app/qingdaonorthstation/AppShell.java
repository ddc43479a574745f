/*
 * Runs the app under Robolectric for a person at the console. The one JUnit test reads a command
 * per line from standard input, acts on the window on top, then calls settle() to let replies
 * arrive and to print what changed. Robolectric only records the activities the app starts, so the
 * shell keeps its own stack of activity controllers: settle() pushes started screens, pops
 * finished ones and passes their results down, and starts services. A request to an app outside
 * the package is held in request and requester until pick answers it. main runs the test through
 * JUnitCore and exits with 0 only when it passed.
 */
package com.cyvonia.app.qingdaonorthstation;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvonia.app.qingdaonorthstation.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app (SplashActivity) under Robolectric and takes the typed commands of {@link #COMMANDS}, for a person to use it.
 * Run by `mvn -q test-compile exec:java` (see README); not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.cyvonia.app.qingdaonorthstation.ui")   // the screens read the device's clock
public class AppShell {

    /** An activity on the shell's stack and the request code it was started with (-1: none). */
    private record Screen(ActivityController<? extends Activity> controller, int requestCode) {
    }

    /**
     * Printed once at start. run() parses each command by its first word, and the rest of the line
     * is split as each case needs.
     */
    private static final String COMMANDS = "commands: views | click ID | tap TEXT | hold TEXT | touch X Y | swipe X1 Y1 X2 Y2"
            + " | item ID POSITION"
            + " | scroll ID POSITION | type ID TEXT | back | wait MINUTES | notifications | pick FILE | shot FILE.png | quit";

    /**
     * The top is the last element, and top() and root() read it. Only settle() and the start
     * command change it, and run() ends once it is empty.
     */
    private final List<Screen> stack = new ArrayList<>();   // bottom to top
    /**
     * Keyed by player identity. The value is the last state printed, stored as null at creation so
     * the first settle that sees a non-null state prints it.
     */
    private final Map<MediaPlayer, ShadowMediaPlayer.State> sounds = new IdentityHashMap<>();
    /**
     * Kept until pick answers it. A later request with a request code replaces an unanswered one.
     */
    private ShadowActivity.IntentForResult request;   // the last one another app was asked to answer
    /**
     * The top activity at the time of the request; pick delivers the answer to it.
     */
    private Activity requester;
    /**
     * Only a toast text that differs from the last one printed is shown, so the same text twice in
     * a row prints once.
     */
    private CharSequence lastToast;

    /**
     * JUnitCore runs run() under RobolectricTestRunner, which sets up the Android environment.
     * Failures are printed with their traces and the exit code is 1.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppShell.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("failure: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The person at the device grants what the app asks for; the device's alarms go off and its alarm sound plays.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_SMS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Set before the first activity is built, so screens that read the clock see the host's
        // time from the start.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());   // the device's clock starts at this machine's time
        // The app's alarms are put on the main looper, so they go off when `wait` idles past their
        // time.
        ShadowAlarmManager.setAutoSchedule(true);
        // One day long: the host doubles a looping sound's timed events at each round, which a minute's sound makes endless under `wait`.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(24 * 60 * 60 * 1000, 0));
        // Every player the app creates is registered, so settle() can report its state changes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.put(player, null));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // The first pass runs "start" without reading input, which builds SplashActivity.
        String line = "start";
        System.out.println(COMMANDS);
        // Ends on "quit" or at the end of input, when readLine returns null.
        while (line != null && !line.trim().equals("quit")) {
            // Splits into at most three parts so the text of `type` keeps its spaces: "type
            // et_name 赵 强" gives p[2] = "赵 强".
            String[] p = line.trim().split(" ", 3);
            try {
                switch (p[0]) {
                    case "start": stack.add(new Screen(Robolectric.buildActivity(SplashActivity.class).setup(), -1)); break;
                    case "views": dump(root(), ""); break;
                    case "click": find(p[1]).performClick(); break;
                    // substring(4) drops "tap " so the text may hold spaces. `hold` keeps the
                    // finger down past the tap and long-press timeouts with 100 ms to spare.
                    case "tap": tap(line.trim().substring(4), 50); break;
                    case "hold": tap(line.trim().substring(5), ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100); break;
                    case "touch": touch(Float.parseFloat(p[1]), Float.parseFloat(p[2]), 50); break;
                    case "swipe": {
                        // The three-part split would leave the last three numbers together, so
                        // swipe splits again on every space.
                        String[] q = line.trim().split(" ");
                        swipe(Float.parseFloat(q[1]), Float.parseFloat(q[2]), Float.parseFloat(q[3]), Float.parseFloat(q[4]), 160);
                        break;
                    }
                    case "item": {
                        AdapterView<?> list = (AdapterView<?>) find(p[1]);
                        int pos = Integer.parseInt(p[2]);
                        // The row view comes fresh from the adapter. A position out of range
                        // throws, and the catch below reports it.
                        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
                        break;
                    }
                    case "scroll": ((AdapterView<?>) find(p[1])).setSelection(Integer.parseInt(p[2])); break;
                    // With no text after the id, the field is cleared.
                    case "type": ((EditText) find(p[1])).setText(p.length > 2 ? p[2] : ""); break;
                    case "back":
                        // Sent as a down then an up to the window on top, so a showing dialog or
                        // popup gets it before the activity.
                        root().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        root().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                        break;
                    case "wait":
                        // Advances the main looper's clock, which runs the delayed posts and
                        // auto-scheduled alarms due in that time.
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(Long.parseLong(p[1])));
                        System.out.println("device time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ShadowSystem.currentTimeMillis())));
                        break;
                    case "notifications": notifications(); break;
                    case "pick": pick(p[1]); break;
                    case "shot": shot(p[1]); break;
                    default: System.out.println("unknown command");
                }
                // Runs after every command, an unknown one included.
                settle();
            } catch (Throwable e) {
                System.out.println("failure: " + e);
                for (StackTraceElement at : e.getStackTrace()) {
                    if (at.getClassName().equals(AppShell.class.getName())) {
                        break;
                    }
                    System.out.println("    at " + at);
                }
            }
            // The app finished its last activity, so there is nothing left to drive.
            if (stack.isEmpty()) {
                System.out.println("the app has ended");
                return;
            }
            line = in.readLine();
        }
    }

    /**
     * Precondition: the stack is not empty. run() returns as soon as it empties.
     */
    private Activity top() {
        return stack.get(stack.size() - 1).controller().get();
    }

    /** The window on top: the top activity's showing popup, else its latest showing dialog, else its own. */
    private View root() {
        // A popup counts only while it is showing and belongs to the top activity. activity()
        // unwraps its context to compare.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && activity(popup.getContentView().getContext()) == top()) {
            return popup.getContentView().getRootView();
        }
        View root = top().getWindow().getDecorView();
        // Later entries overwrite earlier ones, so the last showing dialog of the top activity
        // wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            root = dialog.isShowing() && activity(dialog.getContext()) == top() ? dialog.getWindow().getDecorView() : root;
        }
        return root;
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity or a context that is not a
     * wrapper. If no activity is found, the innermost base context comes back.
     */
    private static Context activity(Context context) {
        return context instanceof ContextWrapper && !(context instanceof Activity) ? activity(((ContextWrapper) context).getBaseContext()) : context;
    }

    private View find(String idName) {
        // getIdentifier gives 0 for an unknown name. Only the window on top is searched, so a view
        // behind a dialog is not found.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.cyvonia.app.qingdaonorthstation");
        View view = id == 0 ? null : root().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return view;
    }

    /** A finger on the shown text, brought into sight first: it lands on whatever is drawn on top there. */
    private void tap(String text, long millis) {
        // Collects every visible TextView whose whole text matches. The first one with a visible
        // rectangle is preferred, else the first found, which is then scrolled into view.
        List<View> found = new ArrayList<>();
        findText(root(), text, found);
        View view = found.stream().filter(v -> v.getGlobalVisibleRect(new Rect())).findFirst()
                .orElse(found.isEmpty() ? null : found.get(0));
        if (view == null) {
            throw new IllegalArgumentException("no text " + text);
        }
        // Asks the parents to scroll the whole view into sight at once. Idling lets layout run
        // before the location is read.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Touches the centre in window coordinates: a 200×80 view at (40, 300) is touched at (140,
        // 340).
        touch(at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, millis);
    }

    /** A finger down at (x, y) of the window on top (as `shot` draws it), lifted after the given time. */
    private void touch(float x, float y, long millis) {
        // A swipe of zero length: one down, ten moves on the same point, then an up.
        swipe(x, y, x, y, millis);
    }

    /** A finger down at (x1, y1), moved to (x2, y2) in ten even steps over the given time, and lifted there. */
    private void swipe(float x1, float y1, float x2, float y2, long millis) {
        View root = root();
        // Every event carries this down time, so the framework reads them as one gesture.
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            // Long division: 160 ms gives 16 ms per step, and a 50 ms tap gives 5 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis / 10));
            // Float arithmetic: from x 100 to 300, step 3 is at 160.
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private void findText(View view, String text, List<View> found) {
        // Views that are not VISIBLE are skipped with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only an exact match of the whole text counts.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findText(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** Lists the notifications shown and opens the newest, as a finger on it does. */
    private void notifications() throws Exception {
        // Each active notification is printed with its title and text.
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        StatusBarNotification newest = null;
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            Bundle extras = shown.getNotification().extras;
            System.out.println("notification: " + extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + extras.getCharSequence(Notification.EXTRA_TEXT));
            // With >=, the later listed of equal post times wins.
            newest = newest == null || shown.getPostTime() >= newest.getPostTime() ? shown : newest;
        }
        if (newest == null) {
            System.out.println("no notifications");
            return;
        }
        // A notification with the auto-cancel flag is removed before its intent is sent, as a tap
        // in the shade removes it.
        if ((newest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            manager.cancel(newest.getTag(), newest.getId());
        }
        // The started activity is picked up by the settle() that follows the command.
        newest.getNotification().contentIntent.send();
    }

    /** Answers the last request made to another app (the album's picture pick) with the person's file. */
    private void pick(String file) throws Exception {
        // Precondition: settle() has seen a request with a request code to another app.
        if (request == null) {
            throw new IllegalStateException("no app was asked for a file");
        }
        // The file is registered under a fixed content URI in the requester's resolver, so the app
        // can open the URI it gets back.
        Uri picked = Uri.parse("content://media/external/images/media/1");
        shadowOf(requester.getContentResolver()).registerInputStream(picked, new FileInputStream(file));
        // The original intent is passed back so the result is matched to that request.
        shadowOf(requester).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Cleared so a second pick without a new request fails.
        request = null;
    }

    /** Lets replies arrive, then follows started and finished activities, started services and sounds. */
    private void settle() throws Exception {
        // Repeats until a round sees no started or finished activity and no started service.
        boolean changed = true;
        while (changed) {
            // 25 rounds give 2.5 s of device time and about 1 s of real time, so background
            // threads can post their replies onto the main looper.
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(40);
            }
            if (!stack.isEmpty()) {
                // Drawing runs a frame, which moves scrolls on before the stack is read.
                draw();
            }
            changed = false;
            // Started activities come newest first: the oldest is pushed first.
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            // Drains the application's queue of started activities.
            for (ShadowActivity.IntentForResult next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null; ) {
                started.add(0, next);
            }
            for (ShadowActivity.IntentForResult next : started) {
                // An intent without a component is treated as going to another app.
                String name = next.intent.getComponent() == null ? "" : next.intent.getComponent().getClassName();
                if (name.startsWith("com.cyvonia.app.qingdaonorthstation.")) {
                    Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
                    stack.add(new Screen(Robolectric.buildActivity(cls, next.intent).setup(), next.requestCode));
                } else {
                    System.out.println("to another app: " + describe(next.intent, "    "));
                    // Only a request code of 0 or more expects an answer.
                    if (next.requestCode >= 0) {
                        request = next;
                        requester = top();
                        System.out.println("(answer it with: pick FILE)");
                    }
                }
                changed = true;
            }
            // A finished activity leaves the stack wherever it stands; the one below a finished top gets its result.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen done = stack.get(i);
                if (!done.controller().get().isFinishing()) {
                    continue;
                }
                stack.remove(i);
                done.controller().pause().stop().destroy();
                // After the removal, i equals the size only when the finished activity was the
                // top. With [Splash, Main, Details], if Details finishes (i = 2), Main receives
                // Details' result when Details was started for one, and Main is resumed. If Main
                // finishes (i = 1), nothing is resumed.
                if (i == stack.size() && i > 0) {
                    ShadowActivity shadow = shadowOf(done.controller().get());
                    if (done.requestCode() >= 0) {
                        shadowOf(top()).receiveResult(new Intent().setComponent(done.controller().get().getComponentName()),
                                shadow.getResultCode(), shadow.getResultIntent());
                    }
                    stack.get(i - 1).controller().resume();
                }
                changed = true;
            }
            // Takes one service per round. Setting changed starts another round, which takes the
            // next.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                // Creates the service and delivers one start with flags 0 and start id 1.
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
                changed = true;
            }
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("toast: " + toast);
            lastToast = toast;
        }
        for (Map.Entry<MediaPlayer, ShadowMediaPlayer.State> sound : sounds.entrySet()) {
            ShadowMediaPlayer.State state = shadowOf(sound.getKey()).getState();
            if (state != sound.getValue()) {
                // Any state other than STARTED is reported as silent.
                System.out.println("sound: " + (state == ShadowMediaPlayer.State.STARTED ? "the alarm plays" : "silent"));
                sound.setValue(state);
            }
        }
        if (!stack.isEmpty()) {
            // The top screen's class is printed after every command.
            System.out.println("screen: " + top().getClass().getSimpleName());
        }
    }

    /** The intent with its address and extras, and those of the intents among them. */
    private static String describe(Intent intent, String indent) {
        // Nested intents among the extras are described in turn, each level indented four more
        // spaces.
        StringBuilder out = new StringBuilder(intent.toString() + (intent.getData() == null ? "" : " " + intent.getData()));
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? new ArrayList<String>() : extras.keySet()) {
            Object value = extras.get(key);
            out.append("\n").append(indent).append(key).append(" = ")
                    .append(value instanceof Intent ? describe((Intent) value, indent + "    ") : value);
        }
        return out.toString();
    }

    private void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids above 0 are looked up. safeName gives "" for an id with no resource name, and
        // the view is then treated as unnamed.
        String id = view.getId() > 0 ? safeName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof WebView ? " page " + shadowOf((WebView) view).getLastLoadedUrl() : "";
        // A view is printed if it has a name, or if it has text other than an empty TextView's.
        if (!id.isEmpty() || !text.equals(" \"\"") && !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text
                    + (shown(view) ? "" : " (off screen)"));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** Whether the view is on screen. The host lays no WebView out: one shows where its parent does, in a pager when it is the current page. */
    private static boolean shown(View view) {
        if (!(view instanceof WebView)) {
            return view.getGlobalVisibleRect(new Rect());
        }
        View parent = (View) view.getParent();
        // The page's position is read from the private position field of ViewPager's LayoutParams.
        return parent.getGlobalVisibleRect(new Rect()) && (!(parent instanceof ViewPager)
                || ((ViewPager) parent).getCurrentItem() == (int) ReflectionHelpers.getField(view.getLayoutParams(), "position"));
    }

    private String safeName(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Draws the window on top, as a frame of the device does (it moves scrolls on, such as a pager's turn to a tab's page). */
    private Bitmap draw() {
        View view = root();
        // Sized at least 1×1, since createBitmap rejects a zero size before the view is laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the window on top as PNG. An IOException is wrapped so run()'s catch reports it.
     */
    private void shot(String file) throws RuntimeException {
        Bitmap bitmap = draw();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        System.out.println("saved " + file);
    }
}
