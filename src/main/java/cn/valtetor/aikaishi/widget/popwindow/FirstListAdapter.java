/*
 * Shows one of five selectable option lists in a single RecyclerView and switches between them by
 * a state code. The play, lead, age and sex lists are shown as given. The time list is the
 * caller's own list, which this adapter changes in place. A backup copy of the time list lets the
 * filter and clear calls rebuild the time list. Each tap is forwarded to the registered listener
 * with the list and position that were tapped, so the listener makes the actual selection changes.
 */
package cn.valtetor.aikaishi.widget.popwindow;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.valtetor.aikaishi.R;

import java.util.ArrayList;
import java.util.List;

public class FirstListAdapter extends RecyclerView.Adapter<FirstListAdapter.ViewHolder> {

/**
 * The lists are used as passed in, not copied, so changes made here are seen by the caller and the
 * other way round.
 */
private List<PlayDataBean> play_lists;
private List<RoleDataBean> time_lists;
private List<PlayDataBean> age_lists;
private List<PlayDataBean> sex_lists;
private List<PlayDataBean> lead_lists;

class ViewHolder extends RecyclerView.ViewHolder {
    TextView mText;

    ViewHolder(View itemView) {
        super(itemView);
        mText = (TextView) itemView.findViewById(R.id.item_tx);
    }
}

/**
 * The copy is shallow: it holds the same RoleDataBean objects as time_lists, so flag changes on
 * those objects show up in both lists.
 */
private List<RoleDataBean> role_lists = new ArrayList<>();// time_lists   这个用来备份数据
/**
 * Scratch fields that filteCrew reassigns for each match. They hold only the last built objects
 * and nothing else reads them.
 */
private List<Role_list> roleBeanList;
private RoleDataBean roleData;
private Role_list roles;

/**
 * With this constructor the lead, age and sex lists stay null, so only STATE_PLAY and STATE_TIME
 * can be shown.
 */
public FirstListAdapter(List<PlayDataBean> play_lists, List<RoleDataBean> time_lists) {
    this.play_lists = play_lists;
    this.time_lists = time_lists;
    role_lists.addAll(time_lists);
}
public FirstListAdapter(List<PlayDataBean> play_lists, List<RoleDataBean> time_lists,List<PlayDataBean> sex_lists
                        ,List<PlayDataBean> age_lists,List<PlayDataBean> lead_lists) {
    this.play_lists = play_lists;
    this.time_lists = time_lists;
    this.sex_lists = sex_lists;
    this.age_lists = age_lists;
    this.lead_lists = lead_lists;
    role_lists.addAll(time_lists);
}

/**
 * STATE_TIME and any unknown value share the time branch in onBindViewHolder and getItemCount.
 */
private int state = STATE_PLAY;
public static final int STATE_PLAY = 0;
public static final int STATE_TIME = 1;
public static final int STATE_LEAD = 2;
public static final int STATE_AGE = 3;
public static final int STATE_SEX = 4;

/**
 * Rebinds every row, because the item count and the source list change along with the state.
 */
public void setState(int state) {
    this.state = state;
    notifyDataSetChanged();
}


/**
 * Builds a filtered time list from the backup. Each time entry whose crew list contains selectCrew
 * is copied with only that crew's roles, and its flags are set to false. Example: backup A(crews
 * c1,c2), B(crews c2) with filter c1 gives only A, holding A's c1 roles.
 */
public void filteCrew(String selectCrew){
    List<RoleDataBean> rList = new ArrayList<>();
    for (int i = 0 ; i < role_lists.size() ; i ++){
        List<String> list = role_lists.get(i).getCrewList();//得到每一个时间 的 剧组 集合
        for(int j = 0 ; j < list.size() ; j ++){
            String crewId = list.get(j);
            // The copied entry and roles are new objects, so selecting them later does not change
            // the backup.
            if (crewId.equals(selectCrew)) {
                //这部分是 有  只挑选出这一个
                roleBeanList = new ArrayList<>();
                roleData = new RoleDataBean();
                roleData.setTime(role_lists.get(i).getTime());//set 时间
                roleData.setSelect(false);
                List<Role_list> list1 = role_lists.get(i).getRole_list();
                for (int n = 0 ; n <list1.size() ; n ++){
                    //判断 选中的剧组 是不是 当前剧组 如果是  那么久创建对象 添加到一个集合中..
                    if (list1.get(n).getCrewId().equals(selectCrew)){
                        roles = new Role_list();
                        roles.setRole(list1.get(n).getRole());
                        roles.setActorRequireId(list1.get(n).getActorRequireId());
                        roles.setCrewId(list1.get(n).getCrewId());
                        roles.setSex(list1.get(n).getSex());
                        roles.setState(list1.get(n).getState());
                        roles.setSelect(false);
                        roleBeanList.add(roles);
                    }
                }
                roleData.setRole_list(roleBeanList);
                rList.add(roleData);
                // The break stops a crew id listed twice in one entry from adding that time entry
                // twice.
                break;
            }
        }
    }
    time_lists.clear();
    // An empty selection brings back every backed-up entry, keeping their current flags.
    if (selectCrew.equals("")){
        time_lists.addAll(role_lists);
    }else {
        time_lists.addAll(rList);
    }
    notifyDataSetChanged();
}
/**
 * Clears all play and time selections and puts back the full unfiltered time list.
 */
public void clearData() {
    for (int i = 0 ; i < play_lists.size() ; i ++){
        PlayDataBean play_list = play_lists.get(i);
        play_list.setSelect(false);
    }
    // The time list is refilled before the flags are cleared, so the backup objects are reset too.
    // Filtered copies are dropped.
    time_lists.clear();
    time_lists.addAll(role_lists);
    for (int i = 0 ; i < time_lists.size() ; i ++){
        time_lists.get(i).setSelect(false);
        for (int j = 0 ; j < time_lists.get(i).getRole_list().size() ; j ++){
            time_lists.get(i).getRole_list().get(j).setSelect(false);
        }
    }
    notifyDataSetChanged();
}
/**
 * Does the same as clearData and also clears the lead, sex and age lists. All five lists must be
 * non-null, so this goes with the five-list constructor.
 */
public void clearData2() {
    for (int i = 0 ; i < play_lists.size() ; i ++){
        PlayDataBean play_list = play_lists.get(i);
        play_list.setSelect(false);
    }
    for (int i = 0 ; i < lead_lists.size() ; i ++){
        PlayDataBean lead_list = lead_lists.get(i);
        lead_list.setSelect(false);
    }
    for (int i = 0 ; i < sex_lists.size() ; i ++){
        PlayDataBean sex_list = sex_lists.get(i);
        sex_list.setSelect(false);
    }
    for (int i = 0 ; i < age_lists.size() ; i ++){
        PlayDataBean age_list = age_lists.get(i);
        age_list.setSelect(false);
    }
    time_lists.clear();
    time_lists.addAll(role_lists);
    for (int i = 0 ; i < time_lists.size() ; i ++){
        time_lists.get(i).setSelect(false);
        for (int j = 0 ; j < time_lists.get(i).getRole_list().size() ; j ++){
            time_lists.get(i).getRole_list().get(j).setSelect(false);
        }
    }
    notifyDataSetChanged();
}

@Override
public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_use, parent, false);
    ViewHolder viewHolder = new ViewHolder(view);
    return viewHolder;
}

@Override
public void onBindViewHolder(ViewHolder holder, final int position) {
    // Each branch reads from the list that matches the current state. getItemCount uses the same
    // mapping, so position stays in range.
    if (state == STATE_PLAY) {
        if (play_lists.get(position).isSelect()) {
            //选中蓝色
            holder.mText.setTextColor(Color.parseColor("#0bb8a9"));
        } else {
            //未选中黑色
            holder.mText.setTextColor(Color.parseColor("#333333"));
        }
        holder.mText.setText(play_lists.get(position).getName());
        // A fresh listener is set on every bind, so recycled views never keep a handler for an old
        // row or an old state. The final position is captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.clickPlay(v, play_lists, position);
                }
            }
        });
    } else if (state == STATE_LEAD) {
        if (lead_lists.get(position).isSelect()) {
            //选中蓝色
            holder.mText.setTextColor(Color.parseColor("#0bb8a9"));
        } else {
            //未选中黑色
            holder.mText.setTextColor(Color.parseColor("#333333"));
        }
        holder.mText.setText(lead_lists.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.clickLead(v, lead_lists, position);
                }
            }
        });
    } else if (state == STATE_AGE) {
        if (age_lists.get(position).isSelect()) {
            //选中蓝色
            holder.mText.setTextColor(Color.parseColor("#0bb8a9"));
        } else {
            //未选中黑色
            holder.mText.setTextColor(Color.parseColor("#333333"));
        }
        holder.mText.setText(age_lists.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.clickAge(v, age_lists, position);
                }
            }
        });
    } else if (state == STATE_SEX) {
        if (sex_lists.get(position).isSelect()) {
            //选中蓝色
            holder.mText.setTextColor(Color.parseColor("#0bb8a9"));
        } else {
            //未选中黑色
            holder.mText.setTextColor(Color.parseColor("#333333"));
        }
        // The sex entry's name holds a code: "0" is shown as 男, and any other value as 女.
        if (sex_lists.get(position).getName().equals("0")){
            holder.mText.setText("男");
        }else {
            holder.mText.setText("女");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.clickSex(v, sex_lists, position);
                }
            }
        });
    } else {
        // A time entry shows its time string, and its colour follows the entry's own select flag.
        if (time_lists.get(position).isSelect()) {
            //选中蓝色
            holder.mText.setTextColor(Color.parseColor("#0bb8a9"));
        } else {
            //未选中黑色
            holder.mText.setTextColor(Color.parseColor("#333333"));
        }
        holder.mText.setText(time_lists.get(position).getTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.clickTime(v, time_lists, position);
                }
            }
        });
    }
}

@Override
public int getItemCount() {
    // Picks the size of the list that matches the state. Example: with state 4 (STATE_SEX) it
    // returns sex_lists.size(). State 1 and any unknown value return time_lists.size().
    return state == STATE_PLAY ? play_lists.size() : state == STATE_LEAD ?
            lead_lists.size() : state == STATE_SEX ? sex_lists.size() : state == STATE_AGE ? age_lists.size() : time_lists.size();
}

private OnItemClickListener onItemClickListener;

public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
}

/**
 * Gets the whole list along with the position, so the handler can change the select flags and then
 * call notifyDataSetChanged or setState to redraw.
 */
interface OnItemClickListener {
    void clickPlay(View v, List<PlayDataBean> play_lists, int position);

    void clickTime(View v, List<RoleDataBean> time_lists, int position);

    void clickLead(View v, List<PlayDataBean> lead_lists, int position);

    void clickAge(View v, List<PlayDataBean> age_lists, int position);

    void clickSex(View v, List<PlayDataBean> sex_lists, int position);
}
}
