/*
 * Launches the head creation screen through a builder whose getIntent is shared by all three start
 * methods. getIntent builds the intent from the builder's fields, adds flags and any bundle
 * extras, and points it at HeadCreationActivity through the SDK application context. When the
 * keyboard view is set, BobbleCoreSDK adjusts the intent. Each call also records the context
 * locale on LocaleAwareActivity as a side effect.
 */
package com.quadarix.bobblesdk.headcreation.singletons

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadCreator
import com.quadarix.bobblesdk.core.utils.ContextUtils
import com.quadarix.bobblesdk.headcreation.activity.HeadCreationActivity
import com.quadarix.bobblesdk.headcreation.activity.LocaleAwareActivity
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK

object HeadCreatorImpl : BobbleHeadCreator() {
        override fun newBuilder(context: Context): BobbleHeadCreator.Builder {
            return HeadCreatorBuilder(context)
        }

        class HeadCreatorBuilder(private val appContext:Context):BobbleHeadCreator.Builder(appContext){
            override fun getIntent(): Intent {
                val intent = HeadCreationActivity.createIntent(
                    isKeyboardView,
                    ContextUtils.isDarkMode(appContext),
                    screenName,
                    initialSource
                )
                // CLEAR_TASK only takes effect together with NEW_TASK, which only startActivity
                // adds. The result-based starts keep the caller's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                bundle?.let { intent.putExtras(it) }
                // setClass replaces whatever component createIntent set.
                intent.setClass(BobbleHeadSDK.applicationContext, HeadCreationActivity::class.java)
                if (isKeyboardView) {
                    BobbleCoreSDK.modifyActivityIntentForKeyboard(intent, keyboardDeepLink)
                }
                // This runs on every getIntent call, before any launch happens.
                LocaleAwareActivity.setCurrentLocale(ContextUtils.getLocale(appContext).toString())

                return intent
            }

            override fun startActivity() {
                val intent = getIntent()
                // NEW_TASK is required because the launch goes through the application context
                // rather than an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                BobbleHeadSDK.applicationContext.startActivity(intent)
            }

            override fun startActivityForResult(fragment: Fragment, requestCode: Int) {
                fragment.startActivityForResult(getIntent(), requestCode)
            }

            override fun startActivityForResult(activity: Activity, requestCode: Int) {
                activity.startActivityForResult(getIntent(), requestCode)
            }
        }
    }
