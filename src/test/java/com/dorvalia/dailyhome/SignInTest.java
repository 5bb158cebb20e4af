/*
 * Tests the sign-in calendar dialog: signing in once per day with points credited only once, and
 * paging through months. Dialogs are built directly on a plain host activity. The month paging
 * callbacks append to paged, so the tests can check which pages fired and in what order.
 */
package com.dorvalia.dailyhome;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.dorvalia.dailyhome.ui.view.Dialog_Signin;
import com.dorvalia.dailyhome.ui.view.SelectDate.Day;
import com.dorvalia.dailyhome.ui.view.SelectDate.ExtendedCalendarView;
import com.dorvalia.dailyhome.ui.view.SelectDate.TaskDate;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestCase {
    /**
     * Records page callbacks in order, as -year/month for back and +year/month for forward, with
     * the month as passed in. JUnit makes a new instance for each test, so each test starts with
     * an empty list.
     */
    private final List<String> paged = new ArrayList<>();

    /** Opens the dialog as UserFragment does once App.Sign.GetList has answered. */
    private Dialog_Signin open(List<TaskDate> signed, int isToday) {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The signed days are passed in to be marked, and the text callback does nothing here.
        Dialog_Signin d = new Dialog_Signin(host, host, signed, isToday, 0, new Dialog_Signin.EditTextContent() {
            public void getEditText(String content) {
            }
        });
        d.setPreviousMonth(new ExtendedCalendarView.previousMonth() {
            public void onPreviousMonth(int year, int month) {
                paged.add("-" + year + "/" + month);
            }

            public void onNextMonth(int year, int month) {
                paged.add("+" + year + "/" + month);
            }
        });
        d.show();
        // settle runs pending main-thread work before the dialog is inspected.
        settle();
        return d;
    }

    /** The background the calendar cell of that day of the shown month was drawn with. */
    private static int cell(Dialog_Signin d, int day) {
        // The calendar's grid is its first child.
        GridView grid = (GridView) ((ExtendedCalendarView) d.findViewById(R.id.calendar)).getChildAt(0);
        // Starts at position 7, skipping the first seven grid items, and looks for the item whose
        // day matches.
        for (int i = 7; i < grid.getCount(); i++) {
            if (((Day) grid.getItemAtPosition(i)).getDay() == day) {
                // Converts the adapter position into a child index by subtracting the first
                // visible position.
                TextView tv = (TextView) grid.getChildAt(i - grid.getFirstVisiblePosition()).findViewById(R.id.textView1);
                // Gives 0 when there is no background, else the drawable resource the background
                // was made from.
                return tv.getBackground() == null ? 0 : shadowOf(tv.getBackground()).getCreatedFromResId();
            }
        }
        throw new AssertionError("no day " + day);
    }

    @Test
    public void signsInOncePerDay() throws Exception {
        loggedIn();
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.DAY_OF_MONTH);
        TaskDate earlier = new TaskDate();
        earlier.setYear(now.get(Calendar.YEAR));
        earlier.setMonth(now.get(Calendar.MONTH));
        // Uses day 1 as the earlier signed day, or day 2 if today is the 1st, so it never equals
        // today; the month is the zero-based Calendar value.
        earlier.setDay(today == 1 ? 2 : 1);
        earlier.setState(1);
        List<TaskDate> signed = new ArrayList<>();
        signed.add(earlier);
        Dialog_Signin d = open(signed, 0);
        // A signed day with state 1 is drawn with complete3x, while today, not yet signed, has no
        // background.
        assertEquals(R.drawable.complete3x, cell(d, earlier.getDay()));
        assertEquals(0, cell(d, today));
        click(d.findViewById(R.id.SigninButton));
        assertEquals("+5", ((TextView) d.findViewById(R.id.ScoreTextView)).getText().toString());
        assertEquals("已签到", ((TextView) d.findViewById(R.id.SigninButton)).getText().toString());
        assertFalse(d.findViewById(R.id.SigninButton).isEnabled());
        // settle lets the redraw after signing reach today's cell.
        settle();
        assertEquals(R.drawable.complete3x, cell(d, today));
        // After the +5 credit the stored points stand at 125.
        assertEquals(125, server.store.user("1").get("number").getAsInt());

        // A fresh dialog with no signed days still sends the click to the server, which refuses a
        // second sign-in today: the points stay the same and there is still one sign record.
        Dialog_Signin again = open(new ArrayList<TaskDate>(), 0);
        click(again.findViewById(R.id.SigninButton));
        assertEquals("今天已经签到过了", toast());
        assertEquals(125, server.store.user("1").get("number").getAsInt());
        assertEquals(1, server.store.list("signs").size());
    }

    @Test
    public void stepsBackThreeMonthsAndForward() {
        loggedIn();
        Dialog_Signin d = open(new ArrayList<TaskDate>(), 0);
        Calendar c = Calendar.getInstance();
        String nowLabel = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
        // Four back clicks move only three months, so the fourth is refused and fires no callback.
        for (int i = 0; i < 4; i++) {
            click(d.findViewById(R.id.PreviousImage));
        }
        // Calendar.add rolls the year: going back 3 from month index 1 gives index 10 of the
        // previous year.
        c.add(Calendar.MONTH, -3);
        assertEquals(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月", label(d));
        // The adapter's month counts from 0, like Calendar.MONTH.
        assertEquals(c.get(Calendar.MONTH), ((ExtendedCalendarView) d.findViewById(R.id.calendar)).mAdapter.getMonth());
        // paged.get(2) is the third back callback.
        assertEquals("-" + c.get(Calendar.YEAR) + "/" + c.get(Calendar.MONTH), paged.get(2));
        for (int i = 0; i < 4; i++) {
            click(d.findViewById(R.id.NextImage));
        }
        assertEquals(nowLabel, label(d));
        // Three back and three forward callbacks make 6. The fourth forward click fires none, so
        // the last entry names the current month.
        assertEquals(6, paged.size());
        c.add(Calendar.MONTH, 3);
        assertEquals("+" + c.get(Calendar.YEAR) + "/" + c.get(Calendar.MONTH), paged.get(5));
    }

    private static String label(Dialog_Signin d) {
        // Joins the year and month texts into the same form as nowLabel.
        return ((TextView) d.findViewById(R.id.YearText)).getText().toString() + ((TextView) d.findViewById(R.id.MonthText)).getText();
    }
}
