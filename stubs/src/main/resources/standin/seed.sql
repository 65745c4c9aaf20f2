-- Seed data of the backend stand-in: company 1 and its organisation, the administrator user, the parameters
-- the program reads and the menu. Column names are the entity field names (see com.fp.persistence).

-- Company 1: a juridical person whose person code is the company code
INSERT INTO TcustPersonDetail (personcode, dateto, name, identification, identificationcatalog, identificationcatalogcode,
  persontypecatalog, persontypecatalogcode, companycode, datefrom, languagecode)
VALUES (1, TIMESTAMP '2999-12-31 00:00:00', 'COMANDO CONJUNTO DE LAS FUERZAS ARMADAS', '1760012320001', 'RUC',
  'IDENTIFICATION', '2', 'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES');
INSERT INTO TcustCompany (personcode, dateto) VALUES (1, TIMESTAMP '2999-12-31 00:00:00');

-- Administrator (natural person 2)
INSERT INTO TcustPersonDetail (personcode, dateto, name, identification, identificationcatalog, identificationcatalogcode,
  persontypecatalog, persontypecatalogcode, companycode, datefrom, languagecode)
VALUES (2, TIMESTAMP '2999-12-31 00:00:00', 'ADMINISTRADOR DEL SISTEMA', '1712345675', 'CED', 'IDENTIFICATION', '1',
  'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES');
INSERT INTO TcustPeople (personcode, dateto, firstname, lastname) VALUES (2, TIMESTAMP '2999-12-31 00:00:00',
  'ADMINISTRADOR', 'SISTEMA');

-- Organisation
INSERT INTO TgeneLanguage (pk) VALUES ('ES');
INSERT INTO TgeneChannels (pk, description) VALUES ('OFI', 'OFICINA');
INSERT INTO TgeneBranch (companycode, branchcode, description) VALUES (1, 0, 'GENERAL');
INSERT INTO TgeneBranch (companycode, branchcode, description) VALUES (1, 1, 'MATRIZ');
INSERT INTO TgeneOffice (companycode, branchcode, officecode, description) VALUES (1, 1, 1, 'OFICINA PRINCIPAL');
INSERT INTO TgeneArea (companycode, areacode, descripction) VALUES (1, 1, 'SISTEMAS');
INSERT INTO TgeneAccountingDateBranch (companycode, branchcode, workingdate, accountingdate)
VALUES (1, 0, CURRENT_DATE, CURRENT_DATE);

-- Administrator user (password Admin#2026) with profile ADMIN
INSERT INTO TsafeProfile (pk, description) VALUES ('ADMIN', 'ADMINISTRADOR');
INSERT INTO TsafeUserDetail (usercode, personcode, dateto, nickname, companycode, branchcode, officecode, areacode,
  channelcode, languagecode, changepassword, isuserbpm, password, userstatuscatalog, userstatuscatalogcode)
VALUES ('admin', 2, TIMESTAMP '2999-12-31 00:00:00', 'ADMIN', 1, 1, 1, 1, 'OFI', 'ES', 'N', 'Y',
  'b615b187a2759a4603ff352d5ee4060fb5d28dce', 'ACT', 'USERSTATUS');
INSERT INTO TsafeUserProfile (usercode, profilecode, dateto) VALUES ('admin', 'ADMIN', TIMESTAMP '2999-12-31 00:00:00');

-- Parameters
INSERT INTO TgeneParameters (code, companycode, textvalue) VALUES ('PATH.ALFRESCO', 1,
  '/app:company_home/st:sites/cm:comaco/cm:documentLibrary/');
INSERT INTO TgeneParameters (code, companycode, textvalue) VALUES ('PATH.ALFRESCO.ARCHIVOS', 1,
  '/app:company_home/st:sites/cm:comaco/cm:documentLibrary/');
INSERT INTO TgeneParameters (code, companycode, textvalue) VALUES ('PATH.ALFRESCO.AYUDA', 1, 'cm:Ayuda');
INSERT INTO TgeneParameters (code, companycode, textvalue) VALUES ('CODIGO.TERMINOS.COND', 1,
  '/app:company_home/st:sites/cm:comaco/cm:documentLibrary/cm:Terminos/cm:terminos.pdf');
INSERT INTO TgeneParameters (code, companycode, textvalue) VALUES ('MAIL.FROM', 1, 'armas@localhost');
INSERT INTO TgeneParameters (code, companycode, textvalue) VALUES ('MAIL.SMTP.SERVER', 1, 'spool');
INSERT INTO TgeneParameters (code, companycode, numbervalue) VALUES ('MAIL.SMTP.PORT', 1, 25);
INSERT INTO TgeneParameters (code, companycode, textvalue) VALUES ('MAIL.SMTP.USER', 1, '');
INSERT INTO TgeneParameters (code, companycode, textvalue) VALUES ('MAIL.SMTP.PASSWORD', 1, '');
INSERT INTO TgeneParameters (code, companycode, textvalue) VALUES ('MAIL.SMTP.AUTH', 1, 'false');
INSERT INTO TgeneParameters (code, companycode, textvalue) VALUES ('MAIL.SMTPS', 1, 'false');

-- Transactions with their pages (module 1: general and security)
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('1', 122, 1, 'CAMBIO DE CLAVE', 'change-password.xhtml', 'N');
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('1', 123, 1, 'CLAVE CADUCADA', 'passwordExpired.xhtml', 'N');
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('1', 1, 1, 'PAISES', 'pages/general/country.xhtml', 'Y');

-- Menu 1 of profile ADMIN: level 1 security, level 2 general parameters (sub-level 1 geography)
INSERT INTO TgeneMenu (pk, description) VALUES (1, 'MENU PRINCIPAL');
INSERT INTO TgeneMenuProfile (pk, menucode) VALUES ('ADMIN', 1);
INSERT INTO TgeneMenuLevel (menucode, levelcode, presentationorder) VALUES (1, 1, 1);
INSERT INTO TgeneMenuLevelDesc (menucode, levelcode, languagecode, description) VALUES (1, 1, 'ES', 'SEGURIDAD');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 1, '1', 122, 1, 1);
INSERT INTO TgeneMenuLevel (menucode, levelcode, presentationorder) VALUES (1, 2, 2);
INSERT INTO TgeneMenuLevelDesc (menucode, levelcode, languagecode, description) VALUES (1, 2, 'ES',
  'PARAMETROS GENERALES');
INSERT INTO TgeneMenuSubLevel (menucode, levelcode, sublevel, presentationorder) VALUES (1, 2, 1, 1);
INSERT INTO TgeneMenuSubLevelDesc (menucode, levelcode, sublevel, languagecode, description) VALUES (1, 2, 1, 'ES',
  'GEOGRAFIA');
INSERT INTO TgeneMenuSubLevelTran (menucode, levelcode, sublevel, transactionmodule, transactioncode,
  transactionversion, presentationorder) VALUES (1, 2, 1, '1', 1, 1, 1);

-- Sample data
INSERT INTO TgeneCountry (pk, description) VALUES ('EC', 'ECUADOR');
INSERT INTO TgeneCountry (pk, description) VALUES ('CO', 'COLOMBIA');
INSERT INTO TgeneCountry (pk, description) VALUES ('PE', 'PERU');

-- Data of each area, in its own script
RUNSCRIPT FROM 'classpath:/standin/seed-security.sql';
RUNSCRIPT FROM 'classpath:/standin/seed-general.sql';
RUNSCRIPT FROM 'classpath:/standin/seed-system.sql';
RUNSCRIPT FROM 'classpath:/standin/seed-customer.sql';
RUNSCRIPT FROM 'classpath:/standin/seed-bpm.sql';
RUNSCRIPT FROM 'classpath:/standin/seed-armas-param.sql';
RUNSCRIPT FROM 'classpath:/standin/seed-armas-registro.sql';
RUNSCRIPT FROM 'classpath:/standin/seed-armas-solicitud.sql';
RUNSCRIPT FROM 'classpath:/standin/seed-armas-recepcion.sql';
RUNSCRIPT FROM 'classpath:/standin/seed-armas-documento.sql';
RUNSCRIPT FROM 'classpath:/standin/seed-armas-transito.sql';
RUNSCRIPT FROM 'classpath:/standin/seed-armas-inspeccion.sql';
RUNSCRIPT FROM 'classpath:/standin/seed-armas-decomiso.sql';
RUNSCRIPT FROM 'classpath:/standin/seed-armas-bodega.sql';
RUNSCRIPT FROM 'classpath:/standin/seed-armas-reportes.sql';
RUNSCRIPT FROM 'classpath:/standin/seed-webservices.sql';
