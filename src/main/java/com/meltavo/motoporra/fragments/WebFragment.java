/*
 * Hosts a WebView that loads a race's URL when setCursaSelected was called before the view was
 * built, and otherwise loads the webUrl string resource. With a race, the toolbar shows the race
 * name, the drawer indicator is turned off and an options menu is enabled. Without one, only the
 * activity title is set. The host activity can call canGoBack to step back through the page
 * history before it handles Back itself.
 */
package com.meltavo.motoporra.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltavo.motoporra.R;
import com.meltavo.motoporra.activity.MainActivity;
import com.meltavo.motoporra.model.Cursa;
import com.meltavo.motoporra.utils.Constants;

public class WebFragment extends BaseFragment {
	
        
        private View view;
        private Cursa cursaSelected;
    
	
	public WebFragment() {
	    	
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	private WebView myWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
                // Registers this fragment in Constants before any other setup.
                Constants.setFragmentActive(this);
		view = inflater.inflate(R.layout.webview, container, false);
		myWebView = (WebView) view.findViewById(R.id.webview);
                // cursaSelected is read only here and at load time, so setting it after
                // onCreateView has no effect until the view is rebuilt.
                if(cursaSelected!=null){
                    this.setHasOptionsMenu(true);
                    ((MainActivity) getActivity()).mDrawerToggle.setDrawerIndicatorEnabled(false);
                    ((MainActivity)getActivity()).mToolbar.setTitle(cursaSelected.getNom());
                    ((MainActivity)getActivity()).setSupportActionBar(((MainActivity)getActivity()).mToolbar);
                    
                }else{
                    getActivity().setTitle(getResources().getString(R.string.urlweb));
                }
		
                

		// Returning true after loadUrl keeps every followed link inside this WebView rather than
		// handing it to another app.
		myWebView.setWebViewClient(new WebViewClient() {
			   @Override
			   public boolean shouldOverrideUrlLoading(WebView view, String url) {
			       view.loadUrl(url);
			       return true;
			 }
			   @Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
				}

		});
		if(cursaSelected!=null){
                    myWebView.loadUrl(cursaSelected.getUrl());
                    Log.i("Webview url", cursaSelected.getUrl());
                }else{
                    myWebView.loadUrl(getString(R.string.webUrl));
                    Log.i("Webview url", getString(R.string.webUrl));
                }  
		
		// JavaScript, zoom controls and the app cache are all turned on for every page this view
		// shows.
		WebSettings webSettings = myWebView.getSettings();
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setBuiltInZoomControls(true);
	    webSettings.setAppCacheEnabled(true);
		
		return view;
	}
	
	public void setCursaSelected(Cursa cursaSelected) {
            this.cursaSelected = cursaSelected;
        }
        
        /**
         * When the WebView has history, this goes back one page and returns true. Otherwise it
         * returns false so the caller handles the back press.
         */
        public boolean canGoBack(){
            if (myWebView.canGoBack() == true) {
                myWebView.goBack();
                return true;
            }
            return false;
        }
	

}
