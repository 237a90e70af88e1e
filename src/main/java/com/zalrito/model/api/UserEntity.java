package com.zalrito.model.api;

public interface UserEntity {
    String getFirst_name();

    String getLast_name();

    String formatName();

    final class DefaultImpls {
        /**
         * Joins with one space, e.g. "Ann" and "Lee" give "Ann Lee"; a null part prints as "null".
         */
        public static String formatName(UserEntity entity) {
            return entity.getFirst_name() + ' ' + entity.getLast_name();
        }
    }
}
