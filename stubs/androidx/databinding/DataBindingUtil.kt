// Stand-in for the data binding runtime, which no registry here serves
package androidx.databinding

import android.app.Activity
import com.caldador.databinding.ActivitySignUpBinding

object DataBindingUtil {
    fun setContentView(activity: Activity, layoutId: Int): ActivitySignUpBinding {
        activity.setContentView(layoutId)
        return ActivitySignUpBinding(activity.window.decorView)
    }
}
