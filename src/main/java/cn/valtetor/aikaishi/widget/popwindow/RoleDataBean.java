package cn.valtetor.aikaishi.widget.popwindow;

import java.util.List;

/**
 * One time entry of the filter popup: the time, the crews that recruit at that time and their
 * roles.
 */
public class RoleDataBean {
    private String time;
    private List<String> crewList;
    private List<Role_list> role_list;
    private boolean select;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<String> getCrewList() {
        return crewList;
    }

    public void setCrewList(List<String> crewList) {
        this.crewList = crewList;
    }

    public List<Role_list> getRole_list() {
        return role_list;
    }

    public void setRole_list(List<Role_list> role_list) {
        this.role_list = role_list;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
