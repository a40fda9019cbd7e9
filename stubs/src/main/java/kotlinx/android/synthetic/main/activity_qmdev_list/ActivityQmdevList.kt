// Stand-in for the Gradle-only kotlin-android-extensions plugin (kotlinx.android.synthetic), which
// no Maven build provides: the synthetic view properties of layout activity_qmdev_list, each doing
// findViewById on the activity.
package kotlinx.android.synthetic.main.activity_qmdev_list

import android.app.Activity
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.qh.hy.hgj.R

val Activity.rv_qmdev_list: RecyclerView
    get() = findViewById<RecyclerView>(R.id.rv_qmdev_list)!!

val Activity.btn_add_device: Button
    get() = findViewById<Button>(R.id.btn_add_device)!!
