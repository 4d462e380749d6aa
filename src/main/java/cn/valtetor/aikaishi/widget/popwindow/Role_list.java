/*
 * Holds one role's fields. The strings stay null until they are set, and select starts false.
 */
package cn.valtetor.aikaishi.widget.popwindow;

/**
 * One role under a time entry of the filter popup. sex and state hold the server's numbers as
 * text.
 */
public class Role_list {
    private String role;
    private String actorRequireId;
    private String crewId;
    /**
     * sex and state are kept as strings, so compare them as text, not as numbers.
     */
    private String sex;
    private String state;
    /**
     * SecondListAdapter colours a row by this flag, and the adapter itself never changes it.
     */
    private boolean select;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getActorRequireId() {
        return actorRequireId;
    }

    public void setActorRequireId(String actorRequireId) {
        this.actorRequireId = actorRequireId;
    }

    public String getCrewId() {
        return crewId;
    }

    public void setCrewId(String crewId) {
        this.crewId = crewId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
