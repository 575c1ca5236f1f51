/*
 * Update response carrying only the responseCode and responseMsg envelope.
 */
package com.tellevan.libs.svcmgr.data;

public class UpdateMemberAPIData extends BaseAPIData {
}
