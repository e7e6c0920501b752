package com.quadarix.bobblesdk.headcreation.exceptions

/**
 * @suppress
 **/
class InternetIssueException: HeadCreationException(msg = "internet_issue")
