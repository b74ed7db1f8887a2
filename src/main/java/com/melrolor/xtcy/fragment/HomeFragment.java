package com.melrolor.xtcy.fragment;

import android.app.Fragment;

/**
 * HomeActivity declares and hides it but never creates it.
 */
public class HomeFragment extends Fragment {
}
