/*
 * Handles a click in one of two ways, chosen by index. Index 0 opens the LiveExam activity for
 * event id, starting it from the MockTestFragment held by an ExamEventCallback. Any other index
 * treats target as a w_2: it builds an n_2 from id, clamps it between the two bounds held in d.A0,
 * and passes the result to d. id, index and target are fixed at construction, so one class serves
 * both click sources.
 */
package app.events;

import android.content.Intent;
import android.view.View;

import com.sysavex.b2c.Exercise.LiveExam;
import com.google.android.material.datepicker.c_2;
import com.google.android.material.datepicker.k_2;
import com.google.android.material.datepicker.n_2;
import com.google.android.material.datepicker.w_2;

import java.util.Calendar;

public final class EventActionListener implements View.OnClickListener {

    public final int id;
    public final Object target;
    public final int index;

    public EventActionListener(int id, int index, Object target) {
        this.index = index;
        this.target = target;
        this.id = id;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        int id = this.id;
        Object obj = this.target;

        switch (i) {
            case 0:
                ExamEventCallback examEventCallback = (ExamEventCallback) obj;
                // The cast only succeeds when the ExamEventCallback was built around a
                // MockTestFragment. The extra key event_id carries this row's event id to
                // LiveExam.
                Intent intent = new Intent(((MockTestFragment) examEventCallback.fragment).getActivity(), LiveExam.class);
                intent.putExtra("event_id", id);
                ((MockTestFragment) examEventCallback.fragment).startActivity(intent);
                break;
            default:
                w_2 datePickerDialog = (w_2) obj;
                // The second argument comes from d.B0.b. The Calendar in field a of the result is
                // what gets compared with the Calendars of A0.a and A0.b below.
                n_2 dateToBeSelected = n_2.a(id, datePickerDialog.d.B0.b);
                k_2 materialDatePicker = datePickerDialog.d;
                c_2 calendarConstraints = materialDatePicker.A0;
                n_2 firstValidDate = calendarConstraints.a;
                Calendar calendar = firstValidDate.a;
                Calendar calendar2 = dateToBeSelected.a;
                // Clamp the chosen date into the allowed range
                if (calendar2.compareTo(calendar) < 0) {
                    dateToBeSelected = firstValidDate;
                } else {
                    n_2 lastValidDate = calendarConstraints.b;
                    if (calendar2.compareTo(lastValidDate.a) > 0) {
                        dateToBeSelected = lastValidDate;
                    }
                }
                // Only the clamped value reaches c0, so d never receives a value earlier than A0.a
                // or later than A0.b. For example, a value past A0.b is replaced by A0.b itself.
                materialDatePicker.c0(dateToBeSelected);
                materialDatePicker.d0(1);
                break;
        }
    }
}
