/*
 * Shows the about screen by inflating fragment_about; passing false leaves attaching the view to
 * the container to the fragment manager.
 */
package com.telvevel.xxmovie;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

//关于界面，显示about_text
public class AboutFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_about, container, false);
	}
}
