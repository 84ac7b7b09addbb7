/*
 * Fills the contact layout from the event of the host activity and wires up the email button; the
 * host must be an EventActivity, or the cast fails.
 */
package com.zalnoren.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ViewHelper;

/**
 * The event's contact address, with a button that starts an email to it.
 */
public class ContactFragment extends BaseFragment
{
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Final so the click listener below can capture it.
        final String email = ((EventActivity)getActivity()).getEvent().getContactEmail();

        TextView textView = (TextView)getView().findViewById(R.id.textview_contact_email);
        // Set even when the address is null or empty, which leaves the field blank.
        textView.setText(email);

        Button button = (Button)getView().findViewById(R.id.button_email);
        // A null or empty address hides the button, so a mailto: link without a recipient is never
        // started.
        if (email != null && email.length() > 0)
        {
            button.setBackgroundColor(ViewHelper.getColor(getActivity()));
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
                }
            });
        }
        else
        {
            // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public int getDetailView()
    {
        return R.layout.contact;
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.contact);
    }
}
