package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * RemoteEngineeringAppTheme.java
 *
 * Request specification for RemoteEngineeringAppTheme
 *
 * */


@XStreamAlias("RemoteEngineeringAppTheme")
public class RemoteEngineeringAppTheme extends AbstractRequest {}
