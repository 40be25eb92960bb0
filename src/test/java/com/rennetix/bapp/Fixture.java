/*
 * Gives every test a reset shared state and a set of helpers that drive Robolectric's main looper
 * by hand. Most helpers end in idle, so listeners and posted callbacks have run before the caller
 * looks at views or data. Screens are reached as a user reaches them: start builds and resumes an
 * activity, next takes the intent it launched, and row lays out a list before fetching a row.
 * value reads the database the same way the app listens to it, and signIn goes through the login
 * screen.
 */
package com.rennetix.bapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rennetix.bapp.fragment.QuestionFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Base of the tests: each starts signed out on a fresh copy of stubs/sample-db.json, with
 * rss2json pointed at a closed local port unless a test says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Fixture {

    @Before
    public void freshState() throws Exception {
        // Set before each test, so a test that changes either property never carries it into the
        // next.
        System.setProperty("firebase.database", "stubs/sample-db.json");
        System.setProperty("rss2json.url", "http://127.0.0.1:9/v1/");
        // The stand-ins keep one instance a process: drop them, so each test starts anew.
        for (Class<?> c : new Class<?>[] {FirebaseDatabase.class, FirebaseAuth.class}) {
            // getDeclaredField throws NoSuchFieldException when a class has no field named
            // instance, which fails every test at setup. The field is set with a null target,
            // which only works on a static field.
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    static void idle() {
        // Runs the tasks already queued on the main looper without moving its clock; delayed tasks
        // wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Advances the main looper clock by millis and runs each task that falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible. The idle
        // that follows lets work posted during those steps finish.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T start(Class<T> cls) {
        // Builds an explicit intent for cls from the application context.
        return start(cls, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls));
    }

    /** The Questions page of a new HomeActivity, as its pager's third tab shows it. */
    static RecyclerView questions() {
        HomeActivity home = start(HomeActivity.class);
        ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(2);
        // Index 2 is the Questions page. The idle lets the pager create that page's fragment
        // before it is looked up.
        idle();
        return fragment(home, QuestionFragment.class).getView().findViewById(R.id.recycler_view);
    }

    static Intent next(Activity activity) {
        // Robolectric hands out each started intent once, removing it from its queue, and returns
        // null when nothing was started, so a test reads each launch exactly once.
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // Searches only the fragments added to this activity's own fragment manager and returns
        // the first that is an instance of cls, subclasses included.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        // A missing fragment fails the test with its class name instead of a null pointer later.
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static View row(RecyclerView list, int position) {
        // An exact 1080 by 4000 measure and layout pass makes the list bind rows for the adapter's
        // current data. Without it, or for a position beyond the laid-out area,
        // findViewHolderForAdapterPosition returns null and the itemView access throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        // Throws ClassCastException when the id names a view that is not a TextView.
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    /** Whether a shown TextView under root has exactly this text. */
    static boolean shows(View root, String text) {
        // isShown also requires every ancestor to be visible, so text on a hidden page or inside a
        // gone container does not count.
        if (root instanceof android.widget.TextView && root.isShown()
                && text.equals(((android.widget.TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The stored value at a database path, read as the app reads it. */
    static Object value(String path) {
        // A one-element array lets the anonymous listener hand its result out.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Whole numbers come back as Long, lists as List and objects as Map, which is why
                // tests compare with values such as 5L.
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The value is set only once the looper has delivered the snapshot; a path with no data,
        // or a cancelled read, leaves null.
        idle();
        return value[0];
    }

    /** Signs in through LoginActivity, as the app's sign-in button does. */
    static void signIn(String name, String email) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_name, name);
        type(login, R.id.login_email, email);
        // The password is always secret; only name and email vary between callers.
        type(login, R.id.login_password, "secret");
        login.findViewById(R.id.login_button).performClick();
        // Lets the sign-in finish and its callbacks run before the caller checks the signed-in
        // user.
        idle();
    }
}
