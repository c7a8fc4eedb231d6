package com.lorsavia.webreader.model;

import java.io.Serializable;

public class Catalog implements Serializable {
}
