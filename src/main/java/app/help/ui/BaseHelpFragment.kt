/*
 * Abstract help submenu screen that inflates the submenu layout, fits window insets and binds the
 * view model's error, loading and menu-item streams to the views. Subclasses supply
 * buildMenuItems, and the view model applies it to loaded data. The resulting list goes into the
 * shared adapter, which is attached to the recycler view before any observer is registered.
 */
package app.help.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import observers.observe
import app.help.databinding.FragmentSubMenuBinding
import app.belvaren.bindTo
import app.belvaren.setVisible
import base.BaseFragment
import insets.EdgeToEdgeHelper
import insets.InsetsFit

abstract class BaseHelpFragment : BaseFragment<FragmentSubMenuBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSubMenuBinding =
        FragmentSubMenuBinding::inflate

    /**
     * Protected so subclasses can reach the same adapter that receives the built items.
     */
    protected val adapter = BaseHelpAdapter()

    private val viewModel: BaseHelpViewModel by viewModels { BaseHelpViewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The app bar takes the top inset and the list takes the bottom inset, so content clears
        // both system bars.
        EdgeToEdgeHelper(requireActivity().window).run {
            fit(binding.appBar.appBarLayout) { InsetsFit.Top }
            fit(binding.recyclerView) { InsetsFit.Bottom }
            enable()
        }

        binding.recyclerView.adapter = adapter

        viewModel.run {
            observe(errorMessage()) {
                binding.statusTextView.bindTo(it)
            }
            observe(isLoading()) {
                binding.progressView.setVisible(it)
            }
            // The function reference lets each subclass decide which rows appear, while loading
            // and state stay in the view model.
            observe(menuItems(::buildMenuItems)) { adapter.update(it) }
        }
    }

    abstract fun buildMenuItems(data: BaseHelpData): List<BaseHelpItem>
}
