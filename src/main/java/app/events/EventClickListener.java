/*
 * Handles clicks for the events screen of an owning EventsFragment, with the action code fixed at
 * construction choosing the behaviour. Codes 0 and 1 hand off to the owner's past and current tab
 * methods. Code 2 rebuilds the container from the owner's pendingEvents. Any other code uses the
 * clicked view's id as an index into the owner's pastEvents list and opens that event. The
 * listener reads and changes the owner's fields directly, so the owner's lists, inflater,
 * container and tab views must be set before any click arrives.
 */
package app.events;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysavex.b2c.Exercise.ReviewActivity;
import com.sysavex.b2c.R;

import fonts.FontLoader;
import app.listeners.ClickHolder;

public final class EventClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0, 1 and 2 switch tabs, and every other value opens an event.
     */
    public final int action;
    public final EventsFragment owner;

    public EventClickListener(EventsFragment fragment, int action) {
        this.action = action;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                owner.showPastTab();
                return;
            case 1:
                owner.showCurrentTab();
                return;
            case 2:
                //Reset all
                //Set future style
                owner.futureTab.setPaintFlags(owner.futureTab.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                // Clearing ANDs with the complement, so only the underline bit is removed and the
                // tab's other paint flags stay as they were.
                owner.currentTab.setPaintFlags(owner.currentTab.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                owner.pastTab.setPaintFlags(owner.pastTab.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                owner.pastTab.setTextColor(owner.getResources().getColor(R.color.secondary));
                owner.currentTab.setTextColor(owner.getResources().getColor(R.color.secondary));
                owner.futureTab.setTextColor(owner.getResources().getColor(R.color.primary));
                // Removes the rows of whichever tab was shown before, so the pending rows do not
                // pile up under them.
                owner.eventContainer.removeAllViewsInLayout();
                for (int i = 0; i < owner.pendingEvents.size(); i++) {
                    // Inflated with attachToRoot false so the row can be filled in first and then
                    // added only if it passes the grade filter below.
                    LinearLayout eventView = (LinearLayout) owner.inflater.inflate(R.layout.event_item, owner.eventContainer, false);
                    TextView dateTextView = eventView.findViewById(R.id.tv_event_date);
                    TextView timeTextView = eventView.findViewById(R.id.tv_event_time);
                    TextView nameTextView = eventView.findViewById(R.id.tv_lesson_name);
                    TextView gradeTextView = eventView.findViewById(R.id.tv_lesson_grade);
                    TextView buttonTextView = eventView.findViewById(R.id.tv_view);
                    // The row's view id is set to its list index, so a click handler can recover
                    // the position from the view alone.
                    eventView.setId(i);
                    eventView.setOnClickListener(new ClickHolder(16, this));
                    buttonTextView.setText(owner.getString(R.string.join));
                    buttonTextView.setBackgroundTintList(owner.getResources().getColorStateList(R.color.grey));
                    buttonTextView.setTextColor(owner.getResources().getColorStateList(R.color.secondary));

                    // Day and month are not zero-padded but minutes are, so a slot from 9:05 to
                    // 10:30 shows its time as " 9:05 - 10:30".
                    dateTextView.setText(owner.pendingEvents.get(i).startTime.getDayOfMonth() + "/" + owner.pendingEvents.get(i).startTime.getMonthValue() + "/" + owner.pendingEvents.get(i).startTime.getYear());
                    timeTextView.setText(" " + owner.pendingEvents.get(i).startTime.getHour()
                            + ":" + String.format("%02d", owner.pendingEvents.get(i).startTime.getMinute())
                            + " - " + owner.pendingEvents.get(i).endTime.getHour()
                            + ":" + String.format("%02d", owner.pendingEvents.get(i).endTime.getMinute()));
                    nameTextView.setText(owner.pendingEvents.get(i).name);
                    gradeTextView.setText(owner.getString(R.string.grade) + " " + owner.pendingEvents.get(i).grade);

                    // An empty filter shows every row. Otherwise a row is added only when the
                    // filter matches the same label text, the grade string, a space and the
                    // number, built for that row. matches treats the filter as a regular
                    // expression that must cover the whole label.
                    if (owner.gradeFilter.matches("") || owner.gradeFilter.matches(owner.getString(R.string.grade) + " " + owner.pendingEvents.get(i).grade)) {
                        owner.eventContainer.addView(eventView);
                    }


                }
                // Zero children means either no pending events or none that passed the filter;
                // both cases get the placeholder.
                if (owner.eventContainer.getChildCount() == 0) {
                    ImageView imageView = new ImageView(owner.getActivity());
                    imageView.setImageResource(R.drawable.error);
                    LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    imageLayoutParams.gravity = Gravity.CENTER;
                    imageView.setLayoutParams(imageLayoutParams);

                    // Add a top margin of 40dp
                    float scale = owner.getResources().getDisplayMetrics().density;
                    int marginInDp = 40;
                    // The 40dp margin is scaled by screen density and truncated, so density 2.75
                    // gives 110 pixels and 1.5 gives 60.
                    int marginInPixels = (int) (marginInDp * scale);

                    // Update the existing imageLayoutParams
                    imageLayoutParams.topMargin = marginInPixels;

// Create a TextView
                    TextView textView = new TextView(owner.getActivity());
                    textView.setText(owner.getString(R.string.will_be_available_soon));
                    // The custom font is applied only from API level O upward; older devices keep
                    // the default typeface.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Typeface customFont = FontLoader.load(owner.getResources());
                        textView.setTypeface(customFont);
                    }
                    textView.setTextSize(16);
                    // The text view reuses the image's layout params object, so it gets the same
                    // centre gravity and top margin.
                    textView.setLayoutParams(imageLayoutParams);
                    textView.setTextColor(owner.getResources().getColor(R.color.main_blue));

                    owner.eventContainer.addView(imageView);
                    owner.eventContainer.addView(textView);
                }
                return;
            default:
                // view.getId() indexes pastEvents, so the clicked view's id must be a valid
                // position in that list or get throws. Types other than "video" and "test" do
                // nothing.
                if (owner.pastEvents.get(view.getId()).type.matches("video")) {
                    System.out.println("data checking " + owner.pastEvents.get(view.getId()).url + "  " + owner.pastEvents.get(view.getId()).name);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // ACTION_VIEW with the event's URL lets the system choose an app that can open
                    // it, such as a browser.
                    intent.setData(Uri.parse(owner.pastEvents.get(view.getId()).url));
                    owner.startActivity(intent);
                } else if (owner.pastEvents.get(view.getId()).type.matches("test")) {
                    // Without an access token the user gets a sign-in dialog instead of the review
                    // screen.
                    if (owner.eventStore.getAccessToken() == null) {
                        Dialog dialog = new Dialog(owner.requireContext());

                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.popup_dialog);
                        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
                        dialog.setCancelable(true);

                        // The dialog is shown before its child views are looked up and filled in;
                        // setContentView above is what makes those ids findable.
                        dialog.show();
                        final TextView title = dialog.findViewById(R.id.title);
                        final TextView detail = dialog.findViewById(R.id.detail);

                        final Button next = dialog.findViewById(R.id.action_button);
                        final Button cancel = dialog.findViewById(R.id.cancel_button);

                        title.setText(owner.getString(R.string.sign_in));
                        detail.setText(owner.getString(R.string.can_not_appear_in_exam_without_signin));
                        next.setText(R.string.sign_in);

                        // Action 0 on the main button hides the dialog and opens the login flow in
                        // a fresh task, while action 1 on cancel only hides the dialog.
                        next.setOnClickListener(new SignInDialogListener(this, dialog, 0));
                        cancel.setOnClickListener(new SignInDialogListener(this, dialog, 1));
                    } else {
                        // With a token, ReviewActivity is started with the event's id and the type
                        // "event" as extras.
                        Intent intent = new Intent(owner.getActivity(), ReviewActivity.class);
                        intent.putExtra("event_id", owner.pastEvents.get(view.getId()).id);
                        intent.putExtra("type", "event");
                        owner.startActivity(intent);
                    }

                }
                return;
        }
    }
}
