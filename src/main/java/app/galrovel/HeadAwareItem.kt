/*
 * Base for items shown only while no head exists and the screen is in portrait. Attaching fetches
 * the head module and subscribes for SELF and FNF heads. The lookup runs on an IO thread and
 * delivers the list on the main thread. A non-empty list reports the item as bound to the injector
 * callbacks. The subscription is held in disposables, which detaching disposes.
 */
package app.galrovel

import com.quadarix.bobblesdk.content.ui.interfaces.ContentItemView
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadManager
import com.quadarix.bobblesdk.core.interfaces.head.HeadModule
import com.quadarix.bobblesdk.core.model.HeadCategory
import com.quadarix.bobblesdk.core.utils.ContextUtils

abstract class HeadAwareItem : ContentItemView() {
    val disposables = io.reactivex.disposables.CompositeDisposable()
    var headModule: HeadModule? = null
        private set

    override val isFullWidth: Boolean
        get() = false

    override fun isReady(): Boolean {
        // A null module makes this comparison with false fail, so the item is never ready without
        // a head module.
        return (headModule?.isAnyHeadCreated == false) && ContextUtils.isOrientationPortrait(
            context
        )
    }

    override fun onAttach() {
        headModule = BobbleCoreSDK.getModule(
            HeadModule::class.java
        ) ?: return
        disposables.add(
            headModule!!.headManager
                .getBobbleHeads(
                    BobbleHeadManager.Config()
                        .withHeadCategories(
                            HeadCategory.SELF,
                            HeadCategory.FNF
                        )
                ).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                ).subscribe { list ->
                    if (list.isEmpty()) {
                        return@subscribe
                    }
                    // Heads already exist, so this item is taken out
                    injectorCallbacks.onItemBound(this@HeadAwareItem)
                }
        )
    }

    override fun onDetach() {
        disposables.dispose()
    }
}
