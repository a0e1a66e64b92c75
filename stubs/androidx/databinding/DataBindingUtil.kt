// Stand-in for the data binding runtime, which no registry here serves
package androidx.databinding

import android.app.Activity
import com.caldador.databinding.ActivitySignUpBinding

object DataBindingUtil {
    @Suppress("UNCHECKED_CAST")
    fun <T> setContentView(activity: Activity, layoutId: Int): T {
        activity.setContentView(layoutId)
        return ActivitySignUpBinding(activity.window.decorView) as T
    }
}
