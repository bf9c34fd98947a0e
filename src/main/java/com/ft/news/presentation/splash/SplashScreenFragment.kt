package com.ft.news.presentation.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ft.news.databinding.FragmentSplashScreenBinding

/**
 * The native splash shown over the web view until the web app has read the structure; MainActivity
 * adds and removes it.
 */
class SplashScreenFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentSplashScreenBinding.inflate(inflater, container, false).root
}
