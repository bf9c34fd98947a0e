/*
 * Shows a bottom sheet with a slider for choosing text size, reading and writing the size through
 * a TextChangeViewModel shared with the host activity. The slider starts from the first element of
 * the current textSize pair. Each move sends a new pair to the view model. The view binding exists
 * only between onCreateView and onDestroyView.
 */
package com.ft.news.presentation.webview.inapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.ft.news.databinding.FragmentTextSizeChangeBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.slider.Slider

class TextSizeChangeFragment : BottomSheetDialogFragment() {

    private var bindingNullable: FragmentTextSizeChangeBinding? = null
    /**
     * Throws if read before onCreateView has inflated the view or after onDestroyView has cleared
     * it.
     */
    private val binding: FragmentTextSizeChangeBinding
        get() = bindingNullable ?: throw IllegalArgumentException(
            "View binding can only be accessed while the view is in a valid state."
        )

    private val viewModel by activityViewModels<TextChangeViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bindingNullable = FragmentTextSizeChangeBinding.inflate(
            inflater,
            container,
            false
        )

        binding.slider.value = viewModel.textSize.value.first.toFloat()
        // Sends the whole slider value and that value divided by 100, so 120 becomes (120, 1.2f).
        binding.slider.addOnChangeListener { _, value, _ ->
            viewModel.updateTextSize(value.toInt() to (value / 100))
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here keeps the fragment from holding the destroyed view hierarchy.
        bindingNullable = null
    }

    companion object {

        private const val TAG = "TextSizeChangeFragment"

        @JvmStatic
        fun show(manager: FragmentManager) {
            TextSizeChangeFragment().show(manager, TAG)
        }
    }
}
