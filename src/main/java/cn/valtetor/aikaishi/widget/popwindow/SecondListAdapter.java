/*
 * Binds each Role_list to a single text row and passes clicks to one listener set from outside.
 * The adapter only reads select and never writes it. For the colour to move, the listener has to
 * change the flags and then refresh the adapter.
 */
package cn.valtetor.aikaishi.widget.popwindow;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.valtetor.aikaishi.R;

import java.util.List;

/**
 * Second column of the filter popup: the roles of the picked time entry, the picked one in the
 * selection colour.
 */
public class SecondListAdapter extends RecyclerView.Adapter<SecondListAdapter.ViewHolder> {

    private List<Role_list> role_lists;

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mText;

        ViewHolder(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.item_tx);
        }
    }

    public SecondListAdapter(List<Role_list> role_lists) {
        this.role_lists = role_lists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_use, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The colour is set in both branches because holders are reused; without the else branch,
        // a recycled row would keep the picked colour.
        if (role_lists.get(position).isSelect()) {
            //选中蓝色
            holder.mText.setTextColor(Color.parseColor("#0bb8a9"));
        } else {
            //未选中黑色
            holder.mText.setTextColor(Color.parseColor("#333333"));
        }
        holder.mText.setText(role_lists.get(position).getRole());
        // A new listener is made on each bind and captures this position. The list it passes is
        // the adapter's own, so the callee can change its flags directly.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.click(v, role_lists, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return role_lists == null ? 0 : role_lists.size();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    interface OnItemClickListener {
        void click(View v, List<Role_list> roleLists, int position);
    }
}
