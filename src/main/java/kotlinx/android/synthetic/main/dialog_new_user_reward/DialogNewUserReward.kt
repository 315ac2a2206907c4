package kotlinx.android.synthetic.main.dialog_new_user_reward

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bralatia.xiangmi.R

// The views of layout dialog_new_user_reward that its dialog names (the synthetic accessors, by hand).
val Fragment.task_recycler: RecyclerView get() = requireView().findViewById(R.id.task_recycler)
val Fragment.tv_reward_action: TextView get() = requireView().findViewById(R.id.tv_reward_action)
val Fragment.ivClose: View get() = requireView().findViewById(R.id.ivClose)
