/*
 * Student data with id, name and school, readable through getters only.
 */
package cn.dorderel.dcapp.index.fragments.mine.bean;

public class StudentVo {
    private String studentId;
    private String studentName;
    private String school;

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getSchool() {
        return school;
    }
}
