package com.lorsavia.webreader.model;

import java.io.Serializable;

public class Section2 implements Serializable {
}
