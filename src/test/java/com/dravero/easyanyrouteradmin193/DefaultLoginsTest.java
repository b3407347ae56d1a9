/*
 * Robolectric tests for the default-logins page and the data-binding mapper behind it. The first
 * test goes through the real activity and tab bar. The other two call
 * DataBinderMapperImpl.getDataBinder directly to pin down which binding each layout ID yields and
 * how views with a missing or mismatched tag are refused.
 */
package com.dravero.easyanyrouteradmin193;

import static com.dravero.easyanyrouteradmin193.MainActivityTest.launch;
import static com.dravero.easyanyrouteradmin193.MainActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.wifi.DefaultLoginsFragment;
import app.wifi.admin.databinding.ItemWordBinding;
import app.wifi.admin.databinding.PasswordsBinding;

@RunWith(RobolectricTestRunner.class)
public class DefaultLoginsTest {
    final Context context = RuntimeEnvironment.getApplication();
    final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    @Test
    public void passwordsTabListsTheDefaultLogins() throws Exception {
        Device.boot(context);
        MainActivity activity = launch();
        activity.findViewById(R.id.Passwords).performClick();
        // Idles the main looper so the work the tab click queued has run before the checks.
        shadowOf(getMainLooper()).idle();
        assertEquals("Default Login/pass", title(activity));
        // fragment() returns null when no DefaultLoginsFragment is attached, so a missing page
        // fails here with a NullPointerException.
        LinearLayout list = MainActivityTest.fragment(activity, DefaultLoginsFragment.class).getView().findViewById(R.id.list);
        String[] logins = context.getResources().getStringArray(R.array.default_logins);
        assertEquals(logins.length, list.getChildCount());
        // Besides the count, confirms the first row carries the first array entry.
        assertEquals(logins[0], ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void mapperBindsItsTwoLayoutsByTag() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View passwords = inflater.inflate(R.layout.passwords, null);
        PasswordsBinding page = (PasswordsBinding) mapper.getDataBinder(null, passwords, R.layout.passwords);
        assertSame(passwords, page.getRoot());
        assertSame(passwords.findViewById(R.id.list), page.list);
        View row = inflater.inflate(R.layout.item_word, null);
        assertSame(row, ((ItemWordBinding) mapper.getDataBinder(null, row, R.layout.item_word)).word);
        // A valid item_word view asked for under another layout ID yields null instead of an
        // exception.
        assertNull("another layout", mapper.getDataBinder(null, row, R.layout.activity_password));
    }

    @Test
    public void mapperRefusesViewsWithoutOrWithAWrongTag() {
        View untagged = new View(context);
        try {
            mapper.getDataBinder(null, untagged, R.layout.item_word);
            fail("no tag");
        } catch (RuntimeException e) {
            assertEquals("view must have a tag", e.getMessage());
        }
        // A passwords tag on a request for item_word must be rejected with
        // IllegalArgumentException.
        untagged.setTag("layout/passwords_0");
        try {
            mapper.getDataBinder(null, untagged, R.layout.item_word);
            fail("wrong tag");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().startsWith("The tag for item_word is invalid"));
        }
    }
}
