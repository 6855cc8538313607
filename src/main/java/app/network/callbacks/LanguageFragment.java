/*
 * Shows the language selection screen. onCreateView inflates the layout, keeps its views in public
 * fields, starts an endless wobble on the avatar and passes touches and clicks on the language row
 * and the activated next button to TintTouchListener and ProfileOptionClickListener. applyLanguage
 * is static and works on those fields, so it can only run after onCreateView has filled them. It
 * switches the resource locale and swaps the plain next button for the activated one. onAttach
 * rejects any host that is not a LanguageChangeListener.
 */
package app.network.callbacks;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sysavex.b2c.R;

import java.util.Locale;

import interfaces.LanguageChangeListener;

public class LanguageFragment extends Fragment {
   public ImageView avatarView;
   public RelativeLayout langLayout;
   /**
    * Set in onCreateView to the host activity returned by getActivity().
    */
   public FragmentActivity fragmentManager;
   public Button nextButton;
   public Button selectedNextButton;
   public TextView selectedLangText;
   public View rootView;

   /** Switches the app locale and shows the activated "next" button. */
   public static void applyLanguage(LanguageFragment fragment, String language) {
      Log.e("selected language", language);
      Resources res = fragment.getResources();
      Configuration configuration = res.getConfiguration();
      // updateConfiguration applies the new locale to these Resources, so resources looked up from
      // them afterwards resolve for the given language code, such as "en".
      configuration.setLocale(new Locale(language));
      res.updateConfiguration(configuration, res.getDisplayMetrics());
      // 8 is View.GONE and 0 is View.VISIBLE, so the inactive next button is hidden and the active
      // one takes its place.
      fragment.nextButton.setVisibility(8);
      fragment.selectedNextButton.setVisibility(0);
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      // The check runs at attach time, so a host that cannot receive language changes fails at
      // once with ClassCastException instead of at a later call.
      if (!(context instanceof LanguageChangeListener)) {
         throw new ClassCastException(context + " must implement LanguageChangeListener");
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         arguments.getString("param1");
         this.getArguments().getString("param2");
      }

   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
      this.rootView = inflater.inflate(R.layout.fragment_first_page, viewGroup, false);
      this.langLayout = (RelativeLayout)this.rootView.findViewById(R.id.lang_layout);
      this.selectedLangText = (TextView)this.rootView.findViewById(R.id.selected_lang);
      this.nextButton = (Button)this.rootView.findViewById(R.id.btn_next);
      this.selectedNextButton = (Button)this.rootView.findViewById(R.id.btn_next_selected);
      this.avatarView = (ImageView)this.rootView.findViewById(R.id.avatar);
      this.fragmentManager = this.getActivity();
      // The avatar swings from 0 to 20 degrees, then through 0 to -20, then back to 0. The four
      // values are spread evenly over the 2000 ms duration, so with a linear interpolator each of
      // the three legs takes about 667 ms.
      ObjectAnimator animator = ObjectAnimator.ofFloat(this.avatarView, "rotation", 0.0F, 20.0F, -20.0F, 0.0F);
      animator.setDuration(2000L);
      // -1 is ValueAnimator.INFINITE, so the wobble repeats without end.
      animator.setRepeatCount(-1);
      animator.setInterpolator(new LinearInterpolator());
      animator.start();
      // The integer argument picks the behaviour of each shared listener class: the language row
      // gets 0 for touch and 1 for click, and the activated next button gets 1 and 0.
      this.langLayout.setOnTouchListener(new TintTouchListener(0));
      this.selectedNextButton.setOnTouchListener(new TintTouchListener(1));
      this.selectedNextButton.setOnClickListener(new ProfileOptionClickListener(this, 0));
      this.langLayout.setOnClickListener(new ProfileOptionClickListener(this, 1));
      return this.rootView;
   }
}
