package com.telnofen.questionlibray.expert.model.entity.gsonbean;

import com.telnofen.questionlibray.mine.model.entity.gsonbean.ResponseEntity;

/**
 * 只关心 code 与 msg 的返回
 */
public class TempEntity extends ResponseEntity {
}
