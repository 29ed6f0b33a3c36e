/*
 * Calls helpers that need no screen directly and compares their results with fixed values. It
 * covers a thread-safe lazy holder and its pairs, string helpers reached through their
 * default-argument bridges, and calendar label formatters. It also covers a card number field
 * formatter with its Luhn check, the e-mail check, and generated resource ids with the data
 * binding mapper. Robolectric supplies the application context that the card field, the e-mail
 * helper and the mapper need. The tests share no state, so they can run in any order.
 */
package helpers;

import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.app.brstravels.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Lazy;
import app.lazy.LazyKt;
import app.lazy.Tuple;
import app.lazy.TuplesKt;
import app.res.StyleableIds;
import app.ui.attrs.ThemeAttrs;
import app.util.AppUtils;
import app.util.CardNumberWatcher;
import app.util.LuhnCheck;
import calendar.formatters.ArrayWeekdayFormatter;
import calendar.formatters.DayFormatter;
import calendar.formatters.LabelTitleFormatter;
import calendar.formatters.MonthTitleFormatter;
import calendar.formatters.WeekdayFormatter;
import resourceids.ResourceIds;
import text.TextStringsKt;

import static org.junit.Assert.*;

/** The helper packages with no screen: lazy values, text helpers, calendar formatters, card numbers, ids. */
@RunWith(RobolectricTestRunner.class)
public class HelperPackagesTest {

    @Test
    public void lazyComputesOnceAcrossThreadsAndTuplesPair() throws Exception {
        // Counts how often the initializer body runs; the yield inside it widens the window in
        // which other threads could enter it too.
        AtomicInteger runs = new AtomicInteger();
        Lazy lazy = LazyKt.lazy(() -> { runs.incrementAndGet(); Thread.yield(); return new Object(); });
        assertFalse(lazy.isInitialized());
        // All eight threads block on this latch, so they reach getValue nearly together instead of
        // one after another.
        CountDownLatch go = new CountDownLatch(1);
        List<Object> seen = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            Thread t = new Thread(() -> {
                try { go.await(); } catch (InterruptedException e) { return; }
                Object v = lazy.getValue();
                // Guarded because ArrayList is not thread-safe and all eight threads add to it.
                synchronized (seen) { seen.add(v); }
            });
            t.start();
            threads.add(t);
        }
        go.countDown();
        // Joining every thread makes the counter and the list final before the checks.
        for (Thread t : threads) t.join();
        // One run among eight racing callers shows that the value is computed once.
        assertEquals(1, runs.get());
        assertTrue(lazy.isInitialized());
        // Each thread received the very instance that the holder now returns.
        for (Object v : seen) assertSame(lazy.getValue(), v);
        // Pairs compare by their parts, including a null second part.
        assertEquals(new Tuple("a", null), TuplesKt.to("a", null));
        assertEquals("(a, 1)", TuplesKt.to("a", 1).toString());
    }

    @Test
    public void textDefaultMasks() {
        // mask 0: all arguments given; mask 4: ignoreCase omitted (false); mask 2: missing delimiter gives the receiver
        assertEquals("a--b--", TextStringsKt.replace$default("aXbx", "x", "--", true, 0, null));
        // With mask 4 the passed true is dropped, so matching is case-sensitive: in "aXbx" only
        // the final "x" is replaced, giving "aXb-".
        assertEquals("aXb-", TextStringsKt.replace$default("aXbx", "x", "-", true, 4, null));
        // An empty search string matches before, between and after the characters, so "ab" becomes
        // "-a-b-".
        assertEquals("-a-b-", TextStringsKt.replace$default("ab", "", "-", false, 4, null));
        assertEquals("value", TextStringsKt.substringAfter$default("key=value", '=', null, 2, null));
        assertEquals("novalue", TextStringsKt.substringAfter$default("novalue", '=', null, 2, null));
        // Mask 0 keeps the given fallback, so a missing '=' returns "none" instead of the
        // receiver.
        assertEquals("none", TextStringsKt.substringAfter$default("novalue", '=', "none", 0, null));
        // A null receiver is rejected with NullPointerException rather than treated as empty.
        assertThrows(NullPointerException.class, () -> TextStringsKt.replace$default(null, "x", "-", false, 4, null));
    }

    @Test
    public void calendarFormattersAndTheirArgumentChecks() {
        CharSequence[] days = {"Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"};
        // Calendar.MONDAY is 2 and the array starts with Sunday, so the expected label is the
        // entry at index 1.
        assertEquals("Mo", new ArrayWeekdayFormatter(days).format(Calendar.MONDAY));
        assertEquals("Mon", WeekdayFormatter.DEFAULT.format(Calendar.MONDAY).toString());
        CharSequence[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        // Calendar.MARCH is the zero-based month constant; the formatters below must turn it back
        // into March.
        CalendarDay day = CalendarDay.from(2025, Calendar.MARCH, 5);
        assertEquals("Mar 2025", new LabelTitleFormatter(months).format(day).toString());
        assertEquals("March 2025", new MonthTitleFormatter().format(day).toString());
        assertEquals("5", DayFormatter.DEFAULT.format(day));
        // Arrays of the wrong length are refused at construction, six weekdays here and eleven
        // months below, and so is a null array.
        assertThrows(IllegalArgumentException.class, () -> new ArrayWeekdayFormatter(new CharSequence[6]));
        assertThrows(IllegalArgumentException.class, () -> new ArrayWeekdayFormatter(null));
        assertThrows(IllegalArgumentException.class, () -> new LabelTitleFormatter(new CharSequence[11]));
    }

    @Test
    public void cardNumberFormatsAsTypedAndValidates() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        CardNumberWatcher watcher = new CardNumberWatcher("");
        // The same watcher serves as input filter and as text watcher, so it both limits what is
        // typed and regroups the digits.
        field.setFilters(new android.text.InputFilter[]{watcher});
        field.addTextChangedListener(watcher);
        // Digits go in one by one so formatting runs as it would while typing; the seventeenth is
        // dropped, leaving sixteen digits grouped four by four.
        for (char c : "41111111111111119".toCharArray()) field.append(String.valueOf(c));
        assertEquals("4111 1111 1111 1111", field.getText().toString());
        assertTrue(watcher.isValid());
        field.setText("", TextView.BufferType.EDITABLE);
        for (char c : "378282246310005".toCharArray()) field.append(String.valueOf(c));
        // A 15-digit number starting with 37 is grouped 4-6-5 instead.
        assertEquals("3782 822463 10005", field.getText().toString());
        assertTrue(watcher.isValid());
        // Differs from the typed Visa number only in its last digit, which breaks the Luhn
        // checksum.
        assertFalse(new CardNumberWatcher("4111111111111112").isValid()); // Luhn fails
        assertFalse(new CardNumberWatcher("411111111111").isValid());     // too short for Visa
        assertTrue(LuhnCheck.isLuhnValid("79927398713"));
        // The check does not strip spaces, so the grouped form of the valid number fails.
        assertFalse(LuhnCheck.isLuhnValid("7992 7398 713"));
    }

    @Test
    public void emailDomainsMayHoldDigitsHyphensAndCapitals() {
        AppUtils utils = AppUtils.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(utils.isValidEmail("ravi@mail-1.Example.com"));
        assertTrue(utils.isValidEmail("ravi@163.com"));
        // A domain with no dot is rejected.
        assertFalse(utils.isValidEmail("ravi@example"));
    }

    @Test
    public void idsKeepTheirValuesAndTheMapperAnswers() {
        // These asserts pin the exact generated integers, so any renumbering of ids or attribute
        // indexes shows up here.
        assertArrayEquals(new int[]{2130969689}, StyleableIds.idArray117);
        assertEquals(0x7f04002b, ResourceIds.FIRST_ID);
        assertEquals(1, ThemeAttrs.CoordinatorLayout_statusBarBackground);
        assertEquals(16842931, ThemeAttrs.CoordinatorLayout_Layout[0]);
        com.zensavel.mobile.operator.DataBinderMapperImpl mapper = new com.zensavel.mobile.operator.DataBinderMapperImpl();
        // The app's mapper lists the base-adapters mapper as its first dependency.
        assertTrue(mapper.collectDependencies().get(0) instanceof DataBinderMapperImpl);
        // The mapper knows no layout by this tag and answers 0.
        assertEquals(0, mapper.getLayoutId("layout/progress_dialog_0"));
        // It builds no binding for the progress dialog layout and returns null.
        assertEquals(null, mapper.getDataBinder(null, new android.view.View(RuntimeEnvironment.getApplication()), R.layout.progress_dialog));
    }
}
