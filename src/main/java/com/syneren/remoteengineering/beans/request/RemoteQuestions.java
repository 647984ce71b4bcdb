package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * RemoteQuestions.java
 *
 * Request specification for RemoteQuestions
 *
 * */
@XStreamAlias("RemoteQuestions")
public class RemoteQuestions extends AbstractRequest {}
