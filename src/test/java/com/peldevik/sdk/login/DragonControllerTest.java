/*
 * Drives the floating controller through the PluginActivity calls the game makes. It finds the
 * controller and its menu among the views held by Robolectric's shadow window manager, and reads
 * their positions from WindowManager.LayoutParams. Touches are built with raw screen coordinates
 * and translated into each view's own coordinates. The position and idle timing it expects are
 * tested by moving the looper clock. One test places a FloatControlView in an ordinary layout to
 * check its snap without a window.
 */
package com.peldevik.sdk.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.evtetec.starts.PluginActivity;
import com.evtetec.starts.PluginTestSupport;
import com.peldevik.sdk.SdkTestSupport;
import com.peldevik.sdk.common.util.ScreenUtil;
import com.peldevik.sdk.login.request.GameLoginRequest;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.login.views.BBSView;
import com.peldevik.sdk.utils.ResUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The floating controller over the game: Unity's ShowFloatingPanel()/HideFloatPanel(), touches and its menu. */
@RunWith(RobolectricTestRunner.class)
public class DragonControllerTest {

    private PluginActivity plugin;
    private int width;

    @Before
    public void setUp() throws Exception {
        // Each test needs the server running, because the controller only shows after a login
        // through it.
        SdkTestSupport.startServer();
        // the controller and its menu are per-process singletons: start as a new process does
        Field f = DragonControllerView.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Clearing the static instance field makes ShowFloatingPanel build a fresh controller
        // instead of reusing one left by an earlier test.
        f.set(null, null);
        // The menu's shown flag is also static and is reset for the same reason.
        DragonMenuView.isShown = false;
        plugin = PluginTestSupport.start();
        // Screen width in pixels; the snap and tuck positions are computed from it.
        width = plugin.getResources().getDisplayMetrics().widthPixels;
    }

    @Test
    public void showsAfterLoginAndHidesOnHideLogoutAndQuit() {
        plugin.ShowFloatingPanel();
        assertNull(window(DragonControllerView.class)); // nobody logged in yet

        SdkTestSupport.login("alice01", "secret1");
        plugin.ShowFloatingPanel();
        DragonControllerView dragon = window(DragonControllerView.class);
        assertNotNull(dragon);
        DisplayMetrics dm = plugin.getResources().getDisplayMetrics();
        assertEquals(0, params(dragon).x);
        // The controller starts at the left edge, 30% of the way down. The expected value repeats
        // float 0.3 widened to double: with heightPixels 800 that is 800 × 0.30000001 =
        // 240.0000095, which casts to 240.
        assertEquals((int) (dm.heightPixels * (double) 0.3f), params(dragon).y);

        // The panel is shown again before Logout and before OnQuitGame, so each of the three calls
        // is shown to remove the window by itself.
        plugin.HideFloatPanel();
        assertNull(window(DragonControllerView.class));
        plugin.ShowFloatingPanel();
        plugin.Logout();
        assertNull(window(DragonControllerView.class));
        plugin.ShowFloatingPanel();
        plugin.OnQuitGame();
        assertNull(window(DragonControllerView.class));
    }

    @Test
    public void dragSnapsToTheNearerSideAndIdleTucksIt() {
        SdkTestSupport.login("alice01", "secret1");
        plugin.ShowFloatingPanel();
        DragonControllerView dragon = window(DragonControllerView.class);
        // The icon is 40dp wide; at density 1 that is 40 pixels.
        int icon = ScreenUtil.dpToPx(plugin, 40);
        int y = params(dragon).y;

        // Pressing at raw x 5 with the window at x 0 puts the finger 5 pixels inside the icon.
        touch(dragon, MotionEvent.ACTION_DOWN, 5, y + 5);
        touch(dragon, MotionEvent.ACTION_MOVE, width - 60, y + 45);
        // While moving, the window's x is the raw x minus that 5-pixel offset. With width 480 this
        // is 480 − 60 − 5 = 415.
        assertEquals(width - 60 - 5, params(dragon).x); // follows the finger
        touch(dragon, MotionEvent.ACTION_UP, width - 60, y + 45);
        // On release, the right edge is nearer, so the window snaps flush against it: 480 − 40 =
        // 440.
        assertEquals(width - icon, params(dragon).x); // snapped to the right edge

        // Letting 6 seconds pass on the main looper runs the idle timer, which pushes half the
        // icon past the edge: 480 − 20 = 460. The half-hidden icon image then replaces the normal
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(width - (int) (icon * 0.5), params(dragon).x);
        assertEquals(View.VISIBLE, icon(dragon, "slyx_dragon_icon_hide").getVisibility());
        assertEquals(View.GONE, icon(dragon, "slyx_dragon_icon").getVisibility());

        // A tap on the tucked icon only brings it back to the full edge position; it opens no
        // menu.
        tap(dragon, width - 5, params(dragon).y + 5);
        assertEquals(width - icon, params(dragon).x);
        assertEquals(View.VISIBLE, icon(dragon, "slyx_dragon_icon").getVisibility());
        assertNull(window(DragonMenuView.class)); // restoring does not open the menu
    }

    @Test
    public void menuShowsTheInitReplyItemsAndOpensTheCentre() {
        SdkTestSupport.login("alice01", "secret1");
        // The init request with 0 loads the reply whose settings decide which menu items appear.
        LoginApi.getInstance(plugin).doGameLogin(new GameLoginRequest(0)); // init reply: forum, service, WeChat
        plugin.ShowFloatingPanel();
        DragonControllerView dragon = window(DragonControllerView.class);
        // A tap on the controller resting at the left edge opens the menu window.
        tap(dragon, 5, params(dragon).y + 5);
        DragonMenuView menu = window(DragonMenuView.class);
        assertNotNull(menu);
        for (String item : new String[] {"account", "services", "bbs", "wx"}) {
            assertEquals(item, View.VISIBLE, item(menu, item).getVisibility());
        }
        // "yunwa" is the one item expected to stay hidden with this init reply.
        assertEquals(View.GONE, item(menu, "yunwa").getVisibility());

        // Choosing the forum closes both the menu and the controller, then starts
        // ManagementCenterActivity with the forum view id in "mc_view_id".
        item(menu, "bbs").performClick();
        assertNull(window(DragonMenuView.class));
        assertNull(window(DragonControllerView.class));
        Intent next = shadowOf(plugin).getNextStartedActivity();
        assertEquals(ManagementCenterActivity.VIEW_BBS, next.getIntExtra("mc_view_id", 0));

        // Building the started intent gives a centre whose first content child is the forum page.
        // Pressing back must finish the centre and restore the controller window.
        ManagementCenterActivity centre = Robolectric.buildActivity(ManagementCenterActivity.class, next).setup().get();
        assertTrue(((android.view.ViewGroup) centre.findViewById(ResUtil.getId(centre, "slyx_m_content"))).getChildAt(0) instanceof BBSView);
        centre.onBackPressed();
        assertTrue(centre.isFinishing());
        assertNotNull(window(DragonControllerView.class)); // leaving the centre brings it back
    }

    /**
     * Looks through every view the shadow window manager holds and returns the first of the given
     * type, or null if none is attached.
     */
    private <T extends View> T window(Class<T> type) {
        WindowManager wm = (WindowManager) plugin.getSystemService(PluginActivity.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (View v : views) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        return null;
    }

    private static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    /**
     * Looks up a child of the controller by resource name through ResUtil.
     */
    private static View icon(DragonControllerView dragon, String id) {
        return dragon.findViewById(ResUtil.getId(dragon.getContext(), id));
    }

    /**
     * Menu items share the id prefix "slyx_dragon_item_" followed by the item name.
     */
    private static View item(DragonMenuView menu, String name) {
        return menu.findViewById(ResUtil.getId(menu.getContext(), "slyx_dragon_item_" + name));
    }

    @Test
    public void floatControlSnapKeepsItsPlaceBelowAParentOffset() {
        // A 150-pixel-high spacer sits above the control in a vertical column, so the control's
        // parent offset is 150.
        LinearLayout column = new LinearLayout(plugin);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(new View(plugin), new LinearLayout.LayoutParams(100, 150));
        FloatControlView control = new FloatControlView(plugin);
        column.addView(control, new LinearLayout.LayoutParams(width, 600));
        plugin.setContentView(column);
        // Running the looper lets the layout pass complete before the snap reads positions.
        shadowOf(Looper.getMainLooper()).idle();

        // After showhideDragon, y must stay 0 rather than pick up the 150-pixel offset from the
        // spacer.
        control.showhideDragon();
        assertEquals(0, control.layoutParams.y); // the icon stays at the top of its parent
    }

    private static void tap(View v, int x, int y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Builds one motion event with raw screen coordinates, moves its local coordinates into the
     * view by subtracting the window's position, and dispatches it.
     */
    private static void touch(View v, int action, int rawX, int rawY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        // the event's own coordinates are where the finger is inside the icon
        WindowManager.LayoutParams p = params(v);
        // For example, with the window at (0, 240) a raw point of (5, 245) becomes local (5, 5).
        e.setLocation(rawX - p.x, rawY - p.y);
        v.dispatchTouchEvent(e);
        // Events from obtain are returned to the pool once dispatched.
        e.recycle();
    }
}
