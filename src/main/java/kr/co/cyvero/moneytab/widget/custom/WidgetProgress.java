/*
 * A full-screen, transparent, non-cancelable dialog that shows a spinner while work is in
 * progress. It stacks an optional image loaded from the app assets under a ProgressBar, both
 * centered in a FrameLayout that fills the window. Window animations are turned off so the dialog
 * appears and disappears at once.
 */
package kr.co.cyvero.moneytab.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;

public class WidgetProgress extends Dialog
{

	public WidgetProgress(Context context)
	{
		super( context, android.R.style.Theme_Translucent );
		this.setCancelable(false);
		// The title feature has to be requested before setContentView, which is called at the end
		// of this constructor.
		this.requestWindowFeature( Window.FEATURE_NO_TITLE );		// No Dialog Title
		this.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );
		FrameLayout layout_rootView = new FrameLayout( this.getContext() );
		
		FrameLayout.LayoutParams lprams =
			new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT,Gravity.TOP|Gravity.LEFT);
		
		ProgressBar progressbar = new ProgressBar( this.getContext() );
		FrameLayout.LayoutParams pBarLayoutParam =
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.TOP|Gravity.LEFT);
		pBarLayoutParam.gravity = Gravity.CENTER;
		progressbar.setLayoutParams( pBarLayoutParam );

		try
		{
			// If the asset cannot be opened, the IOException is logged and the spinner shows with
			// no image behind it.
			InputStream input = context.getResources().getAssets().open( "images/progress.png" );
			if( input != null )
			{
				Drawable draw = Drawable.createFromStream(input, "progress.png");
				
				ImageView imageView = new ImageView( this.getContext() );
				imageView.setBackgroundDrawable( draw );
				// The image is added first so the progress bar, added later, draws above it with
				// the same centered placement.
				layout_rootView.addView( imageView, pBarLayoutParam );
			}
		}
		catch( IOException e)
		{
			e.printStackTrace();
		}
    
	    progressbar.setIndeterminate(false);
	    this.getWindow().setWindowAnimations( 0 );
	    layout_rootView.setLayoutParams(lprams);
		layout_rootView.addView(progressbar);
	    setContentView( layout_rootView );
	}
	
	@Override
	public void onBackPressed()
	{
		// Because the dialog is not cancelable, Dialog.onBackPressed does not close it.
		super.onBackPressed();
	}
}
