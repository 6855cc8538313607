/*
 * Handles clicks for three buttons on CategoryByGradeFragment, with the action code fixed at
 * construction choosing what a click does. Action 0 opens MyCourseFragment for an owned course, or
 * starts a purchase of the SKU held in the fragment's pendingText. Action 1 opens the phone
 * dialer. Any other code builds a greeting from the signed-in user and the selected grade, then
 * opens a WhatsApp chat.
 */
package com.sysavex.b2c.Fragments.Dashboard;

import androidx.fragment.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.sysavex.b2c.R;

import org.json.JSONException;

import session.UserSession;

public final class ContactClickListener implements View.OnClickListener {
    /**
     * 0 opens or buys the course, 1 dials, and any other value goes to the WhatsApp branch.
     */
    public final int action;
    public final CategoryByGradeFragment fragment;

    public ContactClickListener(CategoryByGradeFragment gradeFragment, int i) {
        this.action = i;
        this.fragment = gradeFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        CategoryByGradeFragment gradeFragment = this.fragment;
        switch (i) {
            case 0:
                // hasAccess, courseId, authHelper, pendingText and selectedGrade are all read from
                // the fragment at click time, not when the listener is built.
                if (gradeFragment.hasAccess){
                    Fragment fragment = new MyCourseFragment();

                    Bundle args = new Bundle();
                    args.putInt("catalogId", gradeFragment.courseId);
                    fragment.setArguments(args);

                    FragmentManager fragmentManager = gradeFragment.requireActivity().getSupportFragmentManager();
                    fragmentManager.getClass();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Replaces the current content in fragment_container. No back-stack entry is
                    // added, so pressing back does not return to this fragment through the stack.
                    fragmentTransaction.replace(R.id.fragment_container, fragment);
                    fragmentTransaction.commit();
                } else {
                    // pendingText is set to the product's google_sku by PurchaseCallback once the
                    // price reply is parsed. Until then it keeps whatever value it had before.
                    gradeFragment.authHelper.launchPurchase(gradeFragment.pendingText);
                }
                break;
            case 1:
                // ACTION_DIAL only fills in the dialer and does not place the call, so no call
                // permission is used.
                Intent intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:+910000000001"));
                gradeFragment.startActivity(intent);
                break;
            default:
                String str = "";
                try {
                    // Both user fields come from UserSession and the course name from
                    // selectedGrade. A missing "name" key turns the JSONException into a
                    // RuntimeException here, not a toast.
                    str = "Hi my name is " + (String) UserSession.getUser(gradeFragment.requireActivity()).name + " I study in class " +
                            (String) UserSession.getUser(gradeFragment.requireActivity()).grade + ". Please guide me about the course " +
                            gradeFragment.selectedGrade.getString("name");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                try {
                    // Uri.encode escapes the spaces and punctuation in the greeting so it survives
                    // as the text query parameter.
                    String url = "https://api.whatsapp.com/send?phone=+910000000002&text=" + Uri.encode(str);
                    Intent whatsappIntent = new Intent("android.intent.action.VIEW");
                    whatsappIntent.setData(Uri.parse(url));
                    // setPackage limits the intent to the WhatsApp app. resolveActivity returns
                    // null when no such activity exists, which leads to the "not installed" toast.
                    whatsappIntent.setPackage("com.whatsapp");

                    if (whatsappIntent.resolveActivity(gradeFragment.requireActivity().getPackageManager()) != null) {
                        gradeFragment.startActivity(whatsappIntent);
                    } else {
                        Toast.makeText(gradeFragment.requireActivity(), "WhatsApp is not installed on your device", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(gradeFragment.requireActivity(), "Error opening WhatsApp", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
