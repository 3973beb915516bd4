/*
 * Declares an empty request class with no fields or behaviour.
 */
package cn.dorderel.dcapp.index.fragments.home.bean;

public class ReportUrlRequest {
}
