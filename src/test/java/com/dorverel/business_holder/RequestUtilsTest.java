/*
 * Calls RequestUtils.getAllBusinessInfo against the local server and collects the merchant id of
 * each answer's BusinessData. It expects one answer for each id in ids.txt: 15242, 15243 and
 * 15244.
 */
package com.dorverel.business_holder;

import static org.junit.Assert.assertEquals;

import com.dorverel.business_holder.entity.BaseEntity;
import com.dorverel.business_holder.entity.BusinessData;
import com.dorverel.business_holder.entity.Response;
import com.dorverel.business_holder.http.RequestCompleteListener;
import com.dorverel.business_holder.http.RequestUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.TreeSet;

public class RequestUtilsTest extends ServerTest {

	@Test
	public void allBusinessInfoAsksForEachIdInIdsTxt() throws Exception {
		// A TreeSet sorts the ids, so the string comparison doesn't depend on the order the
		// answers arrive in; failures are ignored and would show only as a waitFor timeout.
		final Set<String> ids = new TreeSet<String>();
		new RequestUtils(RuntimeEnvironment.getApplication(), new RequestCompleteListener<BaseEntity>() {
			@Override
			public void onRequestCompleteListener(BaseEntity entity) {
				ids.add(((BusinessData) ((Response) entity).getData()).getMcht().getId());
			}

			@Override
			public void onRequestFailListener(Throwable error, String content) {
			}
		}).getAllBusinessInfo();
		waitFor(() -> ids.size() == 3);
		assertEquals("[15242, 15243, 15244]", ids.toString());
	}
}
