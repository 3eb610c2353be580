/*
 * Base fragment with a fixed creation order: it stores the activity as the context, inflates the
 * subclass's layout, then calls initWidget and initData, both of which default to doing nothing.
 */
package com.obvelia.publish.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractFragment extends Fragment {
  protected Context mContext;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mContext = getActivity();
    // Passing false leaves attaching the view to the fragment manager.
    View view = inflater.inflate(getLayoutId(), container, false);
    initWidget(view);
    initData(savedInstanceState);
    return view;
  }

  public abstract int getLayoutId();

  public void initWidget(View view) {
  }

  public void initData(Bundle savedInstanceState) {
  }
}
