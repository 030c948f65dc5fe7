/*
 * Runs the video categories screen. One list combines new videos, paged categories and a loading
 * footer. VideoCategoriesViewModel LiveData switches the screen between shimmer placeholders,
 * content, empty or error panels, and logged-in or logged-out views. The toolbar location item
 * opens either a quick picker, whose results arrive through the shared location view model, or a
 * dialog with its own listener, and both paths can end in refresh(). The view binding is cached in
 * onViewCreated and cleared in onDestroyView, and each view helper returns early while it is null.
 */
package com.weldaza.fma.feature.video

import android.animation.AnimatorSet
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import animation.AnimatorOrder
import animation.play
import breadcrumbs.Locations
import breadcrumbs.ScreenIds
import breadcrumbs.sendScreenViewBreadcrumb
import com.weldaza.centralymca.R
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.common.navigation.setupToolbar
import com.weldaza.fma.feature.common.view.createSwapAnimator
import com.weldaza.fma.feature.common.view.setEmptyView
import com.weldaza.fma.feature.common.view.setEmptyViewWithAction
import com.weldaza.fma.feature.common.view.setEmptyViewWithButton
import com.weldaza.fma.feature.common.view.setSafeClickListener
import com.weldaza.fma.feature.common.widget.recyclerview.LoadingStateAdapter
import com.weldaza.fma.feature.location.QuickPickerDialogFragment
import com.weldaza.fma.feature.location.QuickPickerDialogFragment.QuickPickerResultListener
import com.weldaza.fma.feature.location.domain.interactor.LocationInteractor
import com.weldaza.fma.feature.location.presentation.viewmodel.LocationQuickPickerViewModel
import com.weldaza.fma.feature.location.util.showLocationQuickPicker
import com.weldaza.fma.feature.video.domain.interactor.error.VideoPaywallError
import com.newrelic.agent.android.instrumentation.Instrumented
import app.classdetail.databinding.FragmentVideoBinding
import picker.LocationPickerEvent
import navigation.LocationPickerResult
import logging.AppLogger
import video.Video
import video.VideoCategory.Named as VideoCategory
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

@Instrumented
class VideoCategoriesFragment : Fragment(R.layout.fragment_video), Toolbar.OnMenuItemClickListener {

    /**
     * Fragment-scoped view model whose LiveData streams drive every visible state of this screen;
     * refresh() and checkLoggedIn() are the only calls this fragment makes on it.
     */
    private val videoCategoriesViewModel by viewModel<VideoCategoriesViewModel>()

    // Scoped to the activity, so we share the same view model instance across fragments.
    private val locationViewModel by sharedViewModel<LocationQuickPickerViewModel>()

    /**
     * Its invoke() result decides in showLocationPicker whether the shared quick picker or the
     * standalone dialog is used.
     */
    private val locationInteractor by inject<LocationInteractor>()

    // Adapters powering both sections of the screen
    private val categoriesAdapter = VideoCategoriesAdapter(
        categoryClickListener = { category -> navigateToCategory(category) },
        videoClickListener = { video -> navigateToVideo(video) }
    )
    /**
     * Adapters are fields, so they outlive the view and keep their lists; each onViewCreated wraps
     * them in a fresh ConcatAdapter.
     */
    private val newVideosAdapter = NewVideosCategoryAdapter { video -> navigateToVideo(video) }
    /**
     * Footer row fed only from the loadingState stream.
     */
    private val loadingStateAdapter = LoadingStateAdapter()

    /**
     * Non-null only between onViewCreated and onDestroyView, so late LiveData values or dialog
     * callbacks find it null and are ignored by the helpers.
     */
    private var binding: FragmentVideoBinding? = null

    /**
     * Placeholder animation built in setupShimmerAnimator; started when the shimmer is shown,
     * cancelled when it is hidden and when the view is destroyed.
     */
    private var animatorSet: AnimatorSet? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so returning from the back stack sends the breadcrumb
        // again.
        sendScreenViewBreadcrumb(ScreenIds.videoCategories(), Locations.currentLocation())

        // Binds to the view already inflated from the layout id passed to the Fragment
        // constructor.
        val binding = FragmentVideoBinding.bind(view)

        val toolbar = binding.toolbarLayout.toolbar
        toolbar.setupToolbar(findNavController())
        toolbar.inflateMenu(R.menu.menu_video)
        toolbar.setOnMenuItemClickListener(this)

        // Both logged-out buttons open authentication and differ only in start mode, LOGIN versus
        // CREATE_ACCOUNT.
        binding.loggedOutState.apply {
            header.setText(R.string.sign_in_to_browse_header)
            signIn.setSafeClickListener {
                findNavController().navigate(
                    VideoNavDirections.toAuthentication(AuthenticationActivity.StartMode.LOGIN)
                )
            }
            createAccount.setSafeClickListener {
                findNavController().navigate(
                    VideoNavDirections.toAuthentication(AuthenticationActivity.StartMode.CREATE_ACCOUNT)
                )
            }
        }

        // Must come before setupShimmerAnimator, which reads this.binding and would otherwise
        // return without building animatorSet.
        this.binding = binding // Cache sub-view bindings

        setupShimmerAnimator()

        // The order here is the order on screen: new videos first, then categories, then the
        // loading footer.
        binding.fragmentVideoActual.apply {
            // Concatenate the new videos section with the categories section.
            categoryList.adapter = ConcatAdapter(
                newVideosAdapter,
                categoriesAdapter,
                loadingStateAdapter
            )

            // The pull spinner is stopped at once; the shimmer placeholders stand in as the
            // refresh indicator until shimmerState turns false.
            swipeContainer.setOnRefreshListener {
                swipeContainer.isRefreshing = false
                setShimmerVisible(true)
                refresh()
            }
        }

        // Observers use viewLifecycleOwner, so they stop at onDestroyView, in step with the
        // binding lifetime.
        videoCategoriesViewModel.loadingState.observe(
            viewLifecycleOwner,
            Observer { loadingState ->
                loadingStateAdapter.setLoadingState(loadingState)
            }
        )
        videoCategoriesViewModel.shimmerState.observe(viewLifecycleOwner, Observer { shimmerState ->
            setShimmerVisible(shimmerState)
        })
        // A null paged list is skipped, leaving the previously submitted list in place.
        videoCategoriesViewModel.pagedList.observe(viewLifecycleOwner, Observer { pagedList ->
            pagedList?.let { categoriesAdapter.submitList(pagedList) }
        })
        videoCategoriesViewModel.emptyState.observe(viewLifecycleOwner, Observer { emptyState ->
            setEmptyState(emptyState)
        })
        videoCategoriesViewModel.newVideos.observe(viewLifecycleOwner, Observer { newVideos -> newVideosAdapter.submitList(newVideos) })
        videoCategoriesViewModel.errors.observe(viewLifecycleOwner, Observer { error -> showError(error) })
        videoCategoriesViewModel.loggedIn.observe(viewLifecycleOwner, Observer { loggedIn -> setLoggedInState(loggedIn) })

        // Of the quick-picker events, only Done reloads; Reauth is only logged, Error is logged
        // and shown like any other error, and every other event is ignored.
        locationViewModel.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is LocationPickerEvent.Reauth -> {
                    AppLogger.info("LocationQuickPicker: ReauthRequested.")
                }

                is LocationPickerEvent.Error -> {
                    AppLogger.tag("VideoCategoriesFragment")
                        .error(event.error, "Received error from LocationQuickPicker")
                    showError(event.error)
                }

                LocationPickerEvent.Done -> refresh()

                else -> {}
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on each resume so the logged-in or logged-out panel reflects a sign-in made in
        // the authentication activity.
        videoCategoriesViewModel.checkLoggedIn() // signed in or out meanwhile
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleanup local state
        animatorSet?.cancel()
        animatorSet = null
        binding = null
    }

    /**
     * Returns true for the two handled items; any other id returns false so the toolbar can handle
     * it elsewhere.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.filter -> AppLogger.debug("Filter button pressed")
            R.id.locationSelector -> showLocationPicker()
            else -> return false
        }
        return true
    }

    // ------------------------------------------------------------------------
    // Private functions
    // ------------------------------------------------------------------------

    private fun navigateToCategory(category: VideoCategory) {
        findNavController().navigate(
            VideoNavDirections.toCategoryVideos(categoryId = category.id)
        )
    }

    private fun navigateToVideo(video: Video) {
        findNavController().navigate(VideoNavDirections.toVideoDetail(videoId = video.id))
    }

    /**
     * Every error is logged first, then mapped: VideoPaywallError shows the buy panel,
     * NoNetworkException gets the network strings, and anything else gets the generic strings with
     * a retry action.
     */
    private fun showError(error: Throwable) {
        AppLogger.error(error, "An error Occurred")
        when (error) {
            is VideoPaywallError -> showPaywallError()
            is NoNetworkException -> {
                showErrorState(
                    getString(R.string.generic_error_message_network_unavailable_header),
                    getString(R.string.generic_error_message_network_unavailable_sub_header)
                )
            }
            else -> {
                showErrorState(
                    getString(R.string.generic_error_message_header),
                    getString(R.string.generic_error_message_sub_header)
                )
            }
        }
    }

    /**
     * When show is true, the content container is passed first and the shimmer second to
     * createSwapAnimator; hiding reverses the pair. It starts or cancels the placeholder animation
     * to match.
     */
    private fun setShimmerVisible(show: Boolean) {
        val binding = binding ?: return // Ignore if view bindings are not ready
        val leftView: View
        val rightView: View
        if (show) {
            leftView = binding.fragmentVideoActual.swipeContainer
            rightView = binding.fragmentVideoShimmer.shimmerScrollingContent
            val swapAnimator = createSwapAnimator(leftView, rightView)
            // Each call replaces the tag with the newest swap animator, so the container holds
            // only the latest one.
            binding.contentContainer.tag = swapAnimator
            swapAnimator.start()
            animatorSet?.start()
        } else {
            leftView = binding.fragmentVideoShimmer.shimmerScrollingContent
            rightView = binding.fragmentVideoActual.swipeContainer
            val swapAnimator = createSwapAnimator(leftView, rightView)
            binding.contentContainer.tag = swapAnimator
            swapAnimator.start()
            animatorSet?.cancel()
        }
    }

    /**
     * Set the empty state.
     *
     * @param empty True/False show/hide empty state view.
     */
    private fun setEmptyState(empty: Boolean) {
        // Toggles the list and the empty layout against each other; the empty view texts are
        // written on every call, even when hiding it.
        val binding = binding ?: return // Ignore if view bindings are not ready
        binding.fragmentVideoActual.categoryList.visibility = if (empty) View.GONE else View.VISIBLE
        binding.fragmentVideoActual.emptyLayout.visibility = if (empty) View.VISIBLE else View.GONE
        setEmptyView(
            binding.fragmentVideoActual.emptyViewLayout,
            getString(R.string.video_empty_header),
            getString(R.string.video_empty_sub_header),
            R.drawable.ic_play
        )
    }

    /**
     * Set the logged state.
     *
     * @param loggedIn True/False show logged in/logged out state.
     */
    private fun setLoggedInState(loggedIn: Boolean) {
        val binding = binding ?: return // Ignore if view bindings are not ready
        // The logged-out panel and the logged-in container are always opposites, so exactly one is
        // visible.
        binding.loggedOutState.loggedOutState.visibility = if (loggedIn) View.GONE else View.VISIBLE
        binding.loggedInState.visibility = if (loggedIn) View.VISIBLE else View.GONE
    }

    private fun refresh() {
        videoCategoriesViewModel.refresh()
    }

    private fun setupShimmerAnimator() {
        // Builds a single set from four placeholder groups, header image, title and subtitle, then
        // three rows of four views, all passed with AnimatorOrder.TOGETHER.
        val binding = binding ?: return // Ignore if view bindings are not ready
        animatorSet = AnimatorSet().apply {
            play(
                AnimatorOrder.TOGETHER,
                listOf(
                    binding.fragmentVideoShimmer.shimmerHeaderImage,
                    binding.fragmentVideoShimmer.shimmerHeaderTitle,
                    binding.fragmentVideoShimmer.shimmerHeaderSubtitle
                ),
                listOf(
                    binding.fragmentVideoShimmer.firstRowLeft,
                    binding.fragmentVideoShimmer.firstRowMiddle,
                    binding.fragmentVideoShimmer.firstRowRight,
                    binding.fragmentVideoShimmer.firstRowExtra
                ),
                listOf(
                    binding.fragmentVideoShimmer.secondRowLeft,
                    binding.fragmentVideoShimmer.secondRowMiddle,
                    binding.fragmentVideoShimmer.secondRowRight,
                    binding.fragmentVideoShimmer.secondRowExtra
                ),
                listOf(
                    binding.fragmentVideoShimmer.thirdRowLeft,
                    binding.fragmentVideoShimmer.thirdRowMiddle,
                    binding.fragmentVideoShimmer.thirdRowRight,
                    binding.fragmentVideoShimmer.thirdRowExtra
                )
            )
        }
    }

    private fun showPaywallError() {
        // Replaces the list with the empty layout and adds a button that navigates to the buy
        // screen.
        val binding = binding ?: return // Ignore if view bindings are not ready
        val fragmentBinding = binding.fragmentVideoActual
        fragmentBinding.categoryList.visibility = View.GONE
        fragmentBinding.emptyLayout.visibility = View.VISIBLE
        fragmentBinding.emptyViewLayout.setEmptyViewWithButton(
            getString(R.string.video_no_payment_header),
            "",
            R.drawable.ic_no_payment,
            getString(R.string.video_no_payment_button)
        ) { findNavController().navigate(VideoNavDirections.toBuy()) }
    }

    /**
     * Same swap as the paywall panel, but the action retries by calling refresh().
     */
    private fun showErrorState(header: String, subHeader: String) {
        val binding = binding ?: return // Ignore if view bindings are not ready
        val fragmentBinding = binding.fragmentVideoActual
        fragmentBinding.categoryList.visibility = View.GONE
        fragmentBinding.emptyLayout.visibility = View.VISIBLE
        fragmentBinding.emptyViewLayout.setEmptyViewWithAction(
            header,
            subHeader
        ) {
            refresh()
        }
    }

    private fun showLocationPicker() {
        // True routes through the shared quick picker, whose outcome arrives later as
        // locationViewModel events; false opens a dialog seeded with the currently selected
        // location.
        if (locationInteractor.invoke()) {
            showLocationQuickPicker(locationViewModel)
        } else {
            val locationPickerDialogFragment =
                QuickPickerDialogFragment.newInstance(Locations.selectedLocation())
            locationPickerDialogFragment.listener = object : QuickPickerResultListener {
                override fun onResult(result: com.weldaza.fma.core.functional.Result<LocationPickerResult>) {
                    when (result) {
                        is Result.Success -> {
                            // Any successful result reloads first; only ReauthRequested with
                            // displayDialogExplanation set is additionally logged.
                            refresh()
                            val pickerResult = result.value
                            when {
                                pickerResult is LocationPickerResult.ReauthRequested && pickerResult.displayDialogExplanation -> {
                                    AppLogger.info("onQuickPickerResult: ReauthRequested.")
                                }

                                else -> {}
                            }
                        }

                        is Result.Failure -> {
                            // A failed pick goes through the same error mapping as view model
                            // errors.
                            showError(result.error)
                        }
                    }
                }

                // Dismissing the dialog without a result opens the full location selector screen.
                override fun onDismissed() {
                    // Navigate to the location selector screen.
                    findNavController().navigate(VideoNavDirections.toLocationSelector())
                }
            }
            // Hosted in childFragmentManager under the dialog class's canonical name as its tag.
            locationPickerDialogFragment.show(
                childFragmentManager,
                QuickPickerDialogFragment::class.java.canonicalName
            )
        }
    }
}
