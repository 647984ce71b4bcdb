package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * REDefaults.java
 *
 * AbstractRequest specification for REDefaults
 *
 * */

@XStreamAlias("REDefaults")
public class REDefaults extends AbstractRequest {}
