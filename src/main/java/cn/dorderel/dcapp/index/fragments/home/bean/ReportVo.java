/*
 * Response type that adds nothing of its own to BaseResponse.
 */
package cn.dorderel.dcapp.index.fragments.home.bean;

import cn.dorderel.dcapp.index.bean.BaseResponse;

public class ReportVo extends BaseResponse {
}
