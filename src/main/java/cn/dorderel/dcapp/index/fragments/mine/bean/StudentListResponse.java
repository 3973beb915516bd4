/*
 * Response bean whose data field holds a list of StudentVo, added to what BaseResponse already
 * carries.
 */
package cn.dorderel.dcapp.index.fragments.mine.bean;

import cn.dorderel.dcapp.index.bean.BaseResponse;

import java.util.List;

public class StudentListResponse extends BaseResponse{

    private List<StudentVo> data;

    public List<StudentVo> getData() {
        return data;
    }

    public void setData(List<StudentVo> data) {
        this.data = data;
    }
}
