// Stand-in for the billing SDK's answer to a paid order.
package cn.uc.paysdk.face.commons;

public class Response {
}
