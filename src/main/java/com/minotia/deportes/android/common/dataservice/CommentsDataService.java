/*
 * Contract for posting a comment tied to a source URL and for fetching comments, either all of
 * them or one page of them, with failures reported as DataServiceException.
 */
package com.minotia.deportes.android.common.dataservice;

import com.minotia.deportes.android.common.dto.CommentsDto;
import com.minotia.deportes.android.common.exception.DataServiceException;

public interface CommentsDataService {

	public boolean sendComment(String name, String commentTemp, String urlFrom) throws DataServiceException;
	
	public CommentsDto getComments(String url) throws DataServiceException;
	
	public CommentsDto getComments(String url, int commentsByPage, int pageNum) throws DataServiceException;
}
