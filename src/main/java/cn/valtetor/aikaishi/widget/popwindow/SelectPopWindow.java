/*
 * Shows a filter panel as a popup window that spans the full screen width and seven tenths of its
 * height. It has five tabs (play, role, lead, sex, age), a first list shared by all tabs, and a
 * second list that holds the roles of a picked time entry. Tab taps go through onClick to a
 * selectX method, which restyles the tabs and tells the first-list adapter which mode number to
 * show. Item taps in the adapters write the picks into this window's fields; confirm hands them to
 * the SelectCategory callback, and delete resets them before calling DeleteAll. hideIds can be
 * called after construction to hide the sex, age and lead tabs.
 */
package cn.valtetor.aikaishi.widget.popwindow;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.valtetor.aikaishi.R;

import java.util.List;

public class SelectPopWindow extends PopupWindow implements View.OnClickListener {

    /*是否已选中了第二级的角色*/
    private Boolean isThrie = false;

    /*隐藏不用的ids时的开关*/
    private Boolean hideClear = false;

    /*选中的数据
    * 戏剧*/
    private String selectCrew = "";
    /**
     * An empty string means nothing is picked yet; sex and age keep the item name, while the lead
     * field keeps the item's crew id.
     */
    private String selectSex = "";
    private String selectAge = "";
    private String selectLeadNo = "";
    /**
     * One object for the window's whole life: each role pick overwrites its fields, delete calls
     * clear on it, and confirm passes this same instance to the callback.
     */
    private SelectTimeAndRole selectTimeAndRole = new SelectTimeAndRole();

    private SelectCategory selectCategory;

    private DeleteAll deleteAll;

    private View contentView;
    private TextView play, role, lead, sex, age;
    private RecyclerView firstList, secondList;
    private FirstListAdapter firstListAdapter;
    private SecondListAdapter secondListAdapter;
    private List<PlayDataBean> playList;
    private List<RoleDataBean> roleList;
    private RoleDataBean roleData;

    /**
     * The picked role, null until the first pick. The object itself is kept so it can be
     * unselected, even when it sits in another time entry's role list or the time list has been
     * filtered since.
     */
    private Role_list roles;

    /**
     * Builds the two-tab variant: only play and time/role taps act, through the listener from
     * firstClick, whose sex, age and lead handlers are empty.
     */
    public SelectPopWindow(Activity context, int layout, List<PlayDataBean> playDataBean, List<RoleDataBean> roleDataBean, SelectCategory selectCategory, DeleteAll deleteAll) {
        this.selectCategory = selectCategory;
        this.deleteAll = deleteAll;
        contentView = LayoutInflater.from(context).inflate(layout, null);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        setContentView(contentView);
        setWidth(dm.widthPixels);
        // Integer math multiplies first, so a screen 1920 pixels high gives 1920 * 7 / 10 = 1344
        // pixels.
        setHeight(dm.heightPixels * 7 / 10);
        roleList = roleDataBean;
        playList = playDataBean;
        setBackgroundDrawable(context.getResources().getDrawable(R.color.white_color));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);

        contentView.setFocusableInTouchMode(true);

        play = (TextView) contentView.findViewById(R.id.play);
        play.setOnClickListener(this);
        role = (TextView) contentView.findViewById(R.id.role);
        role.setOnClickListener(this);
        lead = (TextView) contentView.findViewById(R.id.lead);
        lead.setOnClickListener(this);
        sex = (TextView) contentView.findViewById(R.id.sex);
        sex.setOnClickListener(this);
        age = (TextView) contentView.findViewById(R.id.age);
        age.setOnClickListener(this);

        contentView.findViewById(R.id.delete).setOnClickListener(this);

        contentView.findViewById(R.id.confirm).setOnClickListener(this);

        firstList = (RecyclerView) contentView.findViewById(R.id.firstList);
        firstList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        firstListAdapter = new FirstListAdapter(playDataBean, roleDataBean);

        // The listener is set before the adapter is attached to the list.
        firstClick();
        firstList.setAdapter(firstListAdapter);

        secondList = (RecyclerView) contentView.findViewById(R.id.secondList);
        secondList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // The play tab starts as the active one, so it is made unclickable, as setState does for
        // an active tab.
        play.setClickable(false);
        role.setClickable(true);
    }

    /**
     * Builds the five-tab variant, where the adapter also gets sex, age and lead data and every
     * handler stores a pick.
     */
    public SelectPopWindow(Activity context, int layout, List<PlayDataBean> playDataBean, List<RoleDataBean> roleDataBean, List<PlayDataBean> sexDataBean, List<PlayDataBean> ageDataBean, List<PlayDataBean> leadDataBean, SelectCategory selectCategory, DeleteAll deleteAll) {
        this.selectCategory = selectCategory;
        this.deleteAll = deleteAll;
        contentView = LayoutInflater.from(context).inflate(layout, null);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        setContentView(contentView);
        setWidth(dm.widthPixels);
        setHeight(dm.heightPixels * 7 / 10);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.white_color));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);

        contentView.setFocusableInTouchMode(true);

        play = (TextView) contentView.findViewById(R.id.play);
        play.setOnClickListener(this);
        role = (TextView) contentView.findViewById(R.id.role);
        role.setOnClickListener(this);
        lead = (TextView) contentView.findViewById(R.id.lead);
        lead.setOnClickListener(this);
        sex = (TextView) contentView.findViewById(R.id.sex);
        sex.setOnClickListener(this);
        age = (TextView) contentView.findViewById(R.id.age);
        age.setOnClickListener(this);

        contentView.findViewById(R.id.delete).setOnClickListener(this);

        contentView.findViewById(R.id.confirm).setOnClickListener(this);

        firstList = (RecyclerView) contentView.findViewById(R.id.firstList);
        firstList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        firstListAdapter = new FirstListAdapter(playDataBean, roleDataBean, sexDataBean, ageDataBean, leadDataBean);
        firstListAdapter.setOnItemClickListener(new FirstListAdapter.OnItemClickListener() {
            @Override
            public void clickPlay(View view, List<PlayDataBean> play_lists, int position) {

                //清除选中的
                for (int i = 0; i < play_lists.size(); i++) {
                    if ((play_lists.get(i).isSelect())){

                        play_lists.get(i).setSelect(false);

                    }

                }
                // The play pick keeps the crew id, not the name; selectRole later passes it to
                // filteCrew.
                selectCrew = play_lists.get(position).getCrewId();
                play_lists.get(position).setSelect(true);

                firstListAdapter.notifyDataSetChanged();
            }

            @Override
            public void clickAge(View view, List<PlayDataBean> age_lists, int position) {

                for (int i = 0; i < age_lists.size(); i++) {
                    if ((age_lists.get(i).isSelect())){

                        age_lists.get(i).setSelect(false);

                    }

                }

                selectAge = age_lists.get(position).getName();
                age_lists.get(position).setSelect(true);

                firstListAdapter.notifyDataSetChanged();
            }

            @Override
            public void clickLead(View view, List<PlayDataBean> lead_lists, int position) {
                for (int i = 0; i < lead_lists.size(); i++) {
                    if ((lead_lists.get(i).isSelect())){

                        lead_lists.get(i).setSelect(false);

                    }

                }

                // Lead picks keep the crew id field, unlike sex and age, which keep the name.
                selectLeadNo = lead_lists.get(position).getCrewId();
                lead_lists.get(position).setSelect(true);


                firstListAdapter.notifyDataSetChanged();
            }

            @Override
            public void clickSex(View view, List<PlayDataBean> sex_lists, int position) {

                for (int i = 0; i < sex_lists.size(); i++) {
                    if ((sex_lists.get(i).isSelect())){

                        sex_lists.get(i).setSelect(false);

                    }

                }
                selectSex = sex_lists.get(position).getName();
                sex_lists.get(position).setSelect(true);
                firstListAdapter.notifyDataSetChanged();
            }

            @Override
            public void clickTime(View view, final List<RoleDataBean> time_lists, final int position) {


                Log.e("添加角色", "d点击了" + time_lists.get(position).getTime());

                for (int i = 0; i < time_lists.size(); i++) {
                    if ((time_lists.get(i).isSelect())){

                        time_lists.get(i).setSelect(false);

                    }

                }

                // Copied into a named final because the inner click's own position parameter hides
                // this one; it marks the time entry whose roles are shown.
                final int mTimePosition = position;
                time_lists.get(position).setSelect(true);
                // Tapping a time only marks it and opens the role list; selectTimeAndRole is
                // written only when a role is then picked.
                contentView.findViewById(R.id.second_parent).setVisibility(View.VISIBLE);

                firstListAdapter.notifyDataSetChanged();

                // A new adapter and listener are made on each time tap, so the second list always
                // shows the tapped entry's role list.
                secondListAdapter = new SecondListAdapter(time_lists.get(position).getRole_list());
                secondList.setAdapter(secondListAdapter);
                secondListAdapter.setOnItemClickListener(new SecondListAdapter.OnItemClickListener() {
                    @Override
                    public void click(View view, List<Role_list> roleLists, final int position) {
                        Log.e("添加角色", "d点击了" + roleLists.get(position).getRole());
                        /*取消上一次选中的角色*/
                        if (roles != null) {
                            roles.setSelect(false);
                        }
                        roles = roleLists.get(position);

                        // Each role pick replaces the whole time, role and state triple, with
                        // state taken from the actor requirement id.
                        selectTimeAndRole.setTime(time_lists.get(mTimePosition).getTime());
                        selectTimeAndRole.setRole(roleLists.get(position).getRole());
                        selectTimeAndRole.setState(roleLists.get(position).getActorRequireId());


                        roleLists.get(position).setSelect(true);


                        // From here on, going back to the role tab reopens the second panel.
                        isThrie = true;

                        secondListAdapter.notifyDataSetChanged();


                    }

                });


            }
        });

        firstList.setAdapter(firstListAdapter);

        secondList = (RecyclerView) contentView.findViewById(R.id.secondList);
        secondList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        play.setClickable(false);
        role.setClickable(true);
        sex.setClickable(true);
        age.setClickable(true);
        lead.setClickable(true);

    }

    /**
     * Sets the listener for the two-tab constructor; its play and time/role handlers match the
     * five-tab ones, while sex, age and lead taps are ignored.
     */
    private void firstClick() {
        firstListAdapter.setOnItemClickListener(new FirstListAdapter.OnItemClickListener() {
            @Override
            public void clickPlay(View view, List<PlayDataBean> play_lists, int position) {
                for (int i = 0; i < play_lists.size(); i++) {
                    if ((play_lists.get(i).isSelect())){

                        play_lists.get(i).setSelect(false);

                    }

                }
                selectCrew = play_lists.get(position).getCrewId();
                play_lists.get(position).setSelect(true);

                firstListAdapter.notifyDataSetChanged();


            }

            @Override
            public void clickSex(View view, List<PlayDataBean> sex_lists, int position) {

            }

            @Override
            public void clickTime(View view, final List<RoleDataBean> time_lists, final int position) {


                Log.e("添加角色", "d点击了" + time_lists.get(position).getTime());

                for (int i = 0; i < time_lists.size(); i++) {
                    if ((time_lists.get(i).isSelect())){

                        time_lists.get(i).setSelect(false);

                    }

                }

                final int mTimePosition = position;
                time_lists.get(position).setSelect(true);
                contentView.findViewById(R.id.second_parent).setVisibility(View.VISIBLE);

                firstListAdapter.notifyDataSetChanged();

                secondListAdapter = new SecondListAdapter(time_lists.get(position).getRole_list());
                secondList.setAdapter(secondListAdapter);
                secondListAdapter.setOnItemClickListener(new SecondListAdapter.OnItemClickListener() {
                    @Override
                    public void click(View view, List<Role_list> roleLists, final int position) {
                        Log.e("添加角色", "d点击了" + roleLists.get(position).getRole());
                        /*取消上一次选中的角色*/
                        if (roles != null) {
                            roles.setSelect(false);
                        }
                        // Same role handling as in the five-tab constructor: the earlier role
                        // object is unselected, then replaced by this one.
                        roles = roleLists.get(position);

                        selectTimeAndRole.setTime(time_lists.get(mTimePosition).getTime());
                        selectTimeAndRole.setRole(roleLists.get(position).getRole());
                        selectTimeAndRole.setState(roleLists.get(position).getActorRequireId());


                        roleLists.get(position).setSelect(true);


                        isThrie = true;

                        secondListAdapter.notifyDataSetChanged();


                    }

                });

            }

            @Override
            public void clickAge(View view, List<PlayDataBean> age_lists, int position) {

            }

            @Override
            public void clickLead(View view, List<PlayDataBean> lead_lists, int position) {

            }
        });


    }

    @Override
    public void onClick(View view) {
        // Only the seven views given this listener in the constructors reach here; any other id
        // falls to default and is ignored.
        switch (view.getId()) {
            case R.id.confirm:
                confirm();
                break;
            case R.id.delete:
                delete();
                break;
            case R.id.play:
                selectPlay();
                break;
            case R.id.role:
                selectRole();
                break;
            case R.id.lead:
                selectLead();
                break;
            case R.id.sex:
                selectSex();
                break;
            case R.id.age:
                selectAge();
                break;

            default:
                break;
        }
    }


    private void confirm() {
        // Sends the current picks even when some are still empty strings; the window is not
        // dismissed here.
        selectCategory.selectCategory(selectCrew, selectTimeAndRole,selectSex,selectAge,selectLeadNo);
    }

    private void delete() {
        // The roles field is left as it is, so the next role pick still unselects the last picked
        // role object.
        isThrie = false;
        selectCrew = "";
        selectSex = "";
        selectAge = "";
        selectLeadNo="";

        // Clears the shared object in place, so an instance handed out earlier by confirm is
        // cleared too.
        selectTimeAndRole.clear();
        if (hideClear) {
            firstListAdapter.clearData();
        } else {
            firstListAdapter.clearData2();
        }
        contentView.findViewById(R.id.second_parent).setVisibility(View.GONE);

        // Called last, after the local picks, the adapter marks and the second panel are reset.
        deleteAll.deleteAll();


    }



    private void selectRole() {

        setState(role, true);
        setState(play, false);
        setState(sex, false);
        setState(age, false);
        setState(lead, false);
        // 是否有选中的戏剧 没选的话 应该全返回

        if (selectCrew.equals("") ) {
            Log.e("roleBeanList", selectCrew+ "--" );


        } else {

            // With a play picked, its crew id goes to filteCrew before the mode switch; with none,
            // only a log line is written.
            firstListAdapter.filteCrew(selectCrew);

        }

        // The second panel comes back only if a role was picked since the last delete; every other
        // tab hides it.
        if (isThrie) {

            contentView.findViewById(R.id.second_parent).setVisibility(View.VISIBLE);

        }



        firstListAdapter.setState(1);
    }

    /**
     * Tab-to-mode numbers sent to the adapter are play 0, role 1, lead 2, age 3, sex 4.
     */
    private void selectPlay() {
        setState(play, true);
        setState(role, false);
        setState(sex, false);
        setState(age, false);
        setState(lead, false);
        contentView.findViewById(R.id.second_parent).setVisibility(View.GONE);
        firstListAdapter.setState(0);
    }

    private void selectLead() {
        setState(lead, true);
        setState(sex, false);
        setState(play, false);
        setState(role, false);
        setState(age, false);
        contentView.findViewById(R.id.second_parent).setVisibility(View.GONE);
        firstListAdapter.setState(2);
    }

    private void selectSex() {
        setState(sex, true);
        setState(play, false);
        setState(role, false);
        setState(age, false);
        setState(lead, false);
        contentView.findViewById(R.id.second_parent).setVisibility(View.GONE);
        firstListAdapter.setState(4);
    }

    private void selectAge() {
        setState(age, true);
        setState(sex, false);
        setState(play, false);
        setState(role, false);
        setState(lead, false);
        contentView.findViewById(R.id.second_parent).setVisibility(View.GONE);
        firstListAdapter.setState(3);
    }

    /**
     * An active tab gets a white background, base color text and is made unclickable, so tapping
     * it again does nothing; inactive tabs get the background and color_666666 colors and can be
     * tapped.
     */
    private void setState(TextView tv, boolean b) {
        if (b) {
            tv.setBackgroundColor(contentView.getContext().getResources().getColor(R.color.white_color));
            tv.setTextColor(contentView.getContext().getResources().getColor(R.color.base_color));
            tv.setClickable(false);
        } else {
            tv.setBackgroundColor(contentView.getContext().getResources().getColor(R.color.background));
            tv.setTextColor(contentView.getContext().getResources().getColor(R.color.color_666666));
            tv.setClickable(true);
        }
    }

    /**
     * Receives, in order, the play crew id, the shared time-and-role object, the sex name, the age
     * name and the lead crew id; each argument is a single pick, not a list.
     */
    public interface SelectCategory {
        void selectCategory(String playList, SelectTimeAndRole roleList, String sexList, String ageList,String leadList);
    }

    /**
     * Lets the owner react after delete has reset this window's picks.
     */
    public interface DeleteAll {
        void deleteAll();
    }

    /**
     * Hiding only goes one way: passing false stores the flag for delete but does not show the
     * tabs again.
     */
    public void hideIds(boolean hide) {

        hideClear = hide;

        if (hide) {


            sex.setVisibility(View.GONE);
            age.setVisibility(View.GONE);
            lead.setVisibility(View.GONE);

        }


    }
}
