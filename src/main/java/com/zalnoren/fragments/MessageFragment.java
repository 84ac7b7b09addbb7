/*
 * Shows one message: its title, date, text with clickable links and sender, plus a button that
 * opens an attached file when there is one. setMessage must be called before the activity is
 * created, or nothing is filled.
 */
package com.zalnoren.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnoren.data.Message;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ViewHelper;

public class MessageFragment extends BaseFragment
{
	private Message message;
	 
	public void setMessage(Message message)
	{
		this.message = message;
	}
	
	 @Override
	 public void onActivityCreated(Bundle savedInstanceState)
	 {
		 super.onActivityCreated(savedInstanceState);
		 
		 if (message != null)
		 {
			 buildView();
		 }
	 }
		  
	 protected void buildView() 
	 {           
        Button button = (Button)this.getView().findViewById(R.id.button_view_file);
        // Only a null path hides the button; an empty path still shows it and is passed to
        // Uri.parse on click.
        if (this.message.getFilePath() != null)
        {
        	button.setBackgroundColor(ViewHelper.getColor(getActivity()));
        	button.setOnClickListener(viewFile);
        	button.setVisibility(View.VISIBLE);
        }
        else
        {
        	button.setVisibility(View.GONE);
        }
        
        TextView textView = (TextView)this.getView().findViewById(R.id.textview_message_title);
        textView.setText(this.message.getTitle());
        
        textView = (TextView)this.getView().findViewById(R.id.textview_message_date);
        textView.setText(this.message.getDateModified());
        
        textView = (TextView)this.getView().findViewById(R.id.textview_message_text);
        textView.setText(this.message.getText());
        // Without LinkMovementMethod, links in the text would be displayed but would not react to
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        
        textView = (TextView)this.getView().findViewById(R.id.textview_message_from);
        textView.setText(this.message.getFrom());
     }
	 
	 @Override
	 public int getDetailView()
	 {
		 return R.layout.message;
	 }
	 
	 @Override
	 public String getTitle()
	 {
		 return "Message";
	 }
	 
	 public View.OnClickListener viewFile = new View.OnClickListener()
	 {
	    	public void onClick(View view)
	    	{    		
	            // The path is opened as a URI with ACTION_VIEW, so the system picks the app; if no
	            // app matches, startActivity throws ActivityNotFoundException.
	            Uri uri = Uri.parse(message.getFilePath());
	            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	            startActivity(intent);
	        }
	 };
}
