/*
 * Callback the host activity implements; the tests' Host counts each onClick.
 */
package com.obvelia.publish.album.listener;

public interface OnFragmentInteractionListener {
  void onClick();
}
