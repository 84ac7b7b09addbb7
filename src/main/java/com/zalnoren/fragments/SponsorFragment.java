/*
 * Fills the sponsor layout from the Sponsor given through setSponsor. It must be set before the
 * fragment is shown, because every step here and getTitle read it without a check.
 */
package com.zalnoren.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoren.data.Sponsor;
import com.zalnoren.library.R;
import com.zalnoren.utilities.DownloadImageTask;
import com.zalnoren.utilities.ViewHelper;

/**
 * One sponsor: logo, description, comments and a button to its website.
 */
public class SponsorFragment extends BaseFragment
{
    private Sponsor sponsor;

    public void setSponsor(Sponsor sponsor)
    {
        this.sponsor = sponsor;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The logo loads in the background; with no logo URL, the image view keeps whatever the
        // layout gives it.
        if (sponsor.getLogo() != null)
        {
            new DownloadImageTask((ImageView)getView().findViewById(R.id.sponsor_logo)).execute(sponsor.getLogo());
        }

        TextView textView = (TextView)getView().findViewById(R.id.textview_sponsor_description);
        // Description and comments are set even when null, which shows an empty field.
        textView.setText(sponsor.getDescription());
        textView = (TextView)getView().findViewById(R.id.textview_sponsor_comments);
        textView.setText(sponsor.getComments());

        Button button = (Button)getView().findViewById(R.id.button_sponsor_website);
        // Only a null website hides the button; any other value gets the themed colour and a click
        // handler.
        if (sponsor.getWebsite() != null)
        {
            button.setBackgroundColor(ViewHelper.getColor(getActivity()));
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The website is read when the button is tapped, not when the handler is made,
                    // and ACTION_VIEW lets whichever app handles the URI show it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sponsor.getWebsite())));
                }
            });
        }
        else
        {
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public int getDetailView()
    {
        return R.layout.sponsor;
    }

    @Override
    public String getTitle()
    {
        return sponsor.getName();
    }
}
