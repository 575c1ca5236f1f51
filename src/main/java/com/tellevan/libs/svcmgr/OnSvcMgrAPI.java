/*
 * Callback through which SvcMgrAPI reports each request's outcome as a failure flag, an error
 * message and the parsed response; the response is null when the network step itself failed.
 */
package com.tellevan.libs.svcmgr;

import com.tellevan.libs.svcmgr.data.RegistMemberAPIData;
import com.tellevan.libs.svcmgr.data.ServiceData;
import com.tellevan.libs.svcmgr.data.UpdateMemberAPIData;

/**
 * SvcMgrAPI 요청 결과를 전달받는 콜백.<BR/>
 */
public interface OnSvcMgrAPI {
	public void onResultForRegistMember(boolean isFailure, String errMsg, RegistMemberAPIData result);
	
	public void onResultForUpdateMember(boolean isFailure, String errMsg, UpdateMemberAPIData result);
	
	public void onResultForService(boolean isFailure, String errMsg, ServiceData result);
}
